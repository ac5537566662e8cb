/*
 * Supplies a three-page profile pager. Page 0 is the user's media feed, page 1 the follower list
 * and page 2 the following list, and each page is built fresh from the current userId and
 * username. Page titles come from the held Counts2. AppConfig.showTabLabels decides whether a
 * title is the bare count or the count inside a localized label, and the same flag decides whether
 * tab icons are returned. setCounts and setUserId only replace the fields, so the pager sees the
 * new values the next time it asks for a title or fragment.
 */
package com.prilanor.padgram.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.prilanor.padgram.R;
import com.prilanor.padgram.fragment.MediaFeedFragment2;
import com.prilanor.padgram.fragment.UserListFragment;
import com.prilanor.padgram.model.Counts2;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.CountFormatter;
import com.prilanor.padgram.util.Enums;
import com.viewpagerindicator.IconPagerAdapter;

/**
 * Tabs adapter used to display media feed and users list as following, follower
 *
 */
public class ProfileTabsAdapter extends ActivityPagerAdapter implements IconPagerAdapter {

    private final Resources resources;
    private String userId;
    private String username;
    private Counts2 counts;
    /**
     * Icons indexed by page position, in the same order as getItem: photos, followers, following.
     */
    private int[] tabIcons = { R.drawable.icon_photo, R.drawable.icon_follower, R.drawable.icon_following};

    public ProfileTabsAdapter(AppCompatActivity activity, String userId, String username, Counts2 counts) {
        super(activity);
        resources = activity.getResources();
        this.userId = userId;
        this.username = username;
        this.counts = counts;
    }

    public void setCounts(Counts2 counts) {
        this.counts = counts;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 fall back to the media feed, so any index yields a fragment.
        // The follower and following lists differ only in the FollowType value passed.
        return position == 0 ? MediaFeedFragment2.newInstance(this.userId, this.username)
                : position == 1 ? UserListFragment.newInstance(this.userId, Enums.FollowType.FOLLOWER.getValue())
                : position == 2 ? UserListFragment.newInstance(this.userId, Enums.FollowType.FOLLOWING.getValue())
                : MediaFeedFragment2.newInstance(this.userId, this.username);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // With labels off, the tab text is only the formatted count, paired with the icon from
        // getIconResId. With labels on, the count is substituted into the page's label string.
        if (!AppConfig.showTabLabels) {
            switch (position) {
                case 0:
                    title = CountFormatter.formatCount(this.counts.getMedia());
                    break;
                case 1:
                    // The followers page reads followedBy, while the following page reads follows.
                    title = CountFormatter.formatCount(this.counts.getFollowedBy());
                    break;
                case 2:
                    title = CountFormatter.formatCount(this.counts.getFollows());
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    title = String.format(resources.getString(R.string.user_photos), CountFormatter.formatCount(this.counts.getMedia()));
                    break;
                case 1:
                    title = String.format(resources.getString(R.string.user_followers), CountFormatter.formatCount(this.counts.getFollowedBy()));
                    break;
                case 2:
                    title = String.format(resources.getString(R.string.user_following), CountFormatter.formatCount(this.counts.getFollows()));
                    break;
            }
        }
        // The title stays null for any position other than 0, 1 or 2.
        return title;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getIconResId(int position) {
        // When labels are shown, 0 is returned instead of a drawable id, so the tabs rely on their
        // text alone.
        return !AppConfig.showTabLabels ? tabIcons[position] : 0;
    }

}
