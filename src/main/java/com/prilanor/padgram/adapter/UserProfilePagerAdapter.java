/*
 * Supplies three fixed profile pages: the user's media feed, a grid of followers and a grid of
 * followed users. Page titles are built from the Counts2 totals. On phones a title is just the
 * formatted count next to a tab icon. On tablets it is a localized sentence with no icon.
 * setUsername and setCounts only change what later getItem and getPageTitle calls use.
 */
package com.prilanor.padgram.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.prilanor.padgram.R;
import com.prilanor.padgram.feed.MediaFeedFragment;
import com.prilanor.padgram.feed.UserGridFragment;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.NumberFormatter;
import com.prilanor.padgram.util.Enums.FollowType;
import com.viewpagerindicator.IconPagerAdapter;

import com.prilanor.padgram.model.Counts2;

public class UserProfilePagerAdapter extends ActionBarFragmentPagerAdapter implements IconPagerAdapter {

	private String userId;

	private String username;

	private Counts2 counts;

	private final Resources resources;

	private int[] tabIcons = null;

	public UserProfilePagerAdapter(SherlockFragmentActivity fragmentActivity, String username, String userId, Counts2 counts) {
		super(fragmentActivity);
		resources = fragmentActivity.getResources();
		// Icons are indexed by page position, in the same order as getItem.
		tabIcons = new int[3];
		tabIcons[0] = R.drawable.icon_photo;
		tabIcons[1] = R.drawable.icon_follower;
		tabIcons[2] = R.drawable.icon_following;
		this.username = username;
		this.userId = userId;
		this.counts = counts;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return MediaFeedFragment.newInstance(username, userId);
		} else if (position == 1) {
			return UserGridFragment.newInstance(username, FollowType.FOLLOWER.getValue());
		} else if (position == 2) {
			return UserGridFragment.newInstance(username, FollowType.FOLLOWING.getValue());
		}
		// Any position other than 0 to 2 falls back to the media feed.
		return MediaFeedFragment.newInstance(username, userId);
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setCounts(Counts2 counts) {
		this.counts = counts;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title = null;
		// counts must be non-null here, or calling its getters throws NullPointerException.
		if (!AppConfig.isTablet) {
			switch (position) {
			case 0:
				title = NumberFormatter.formatCount(counts.getMedia());
				break;
			case 1:
				title = NumberFormatter.formatCount(counts.getFollowedBy());
				break;
			case 2:
				title = NumberFormatter.formatCount(counts.getFollows());
				break;
			}
		} else {
			switch (position) {
			case 0:
				// The string resource serves as a format pattern and receives the formatted count
				// as its argument.
				title = String.format(resources.getString(R.string.user_photos), NumberFormatter.formatCount(counts.getMedia()));
				break;
			case 1:
				title = String.format(resources.getString(R.string.user_followers), NumberFormatter.formatCount(counts.getFollowedBy()));
				break;
			case 2:
				title = String.format(resources.getString(R.string.user_following), NumberFormatter.formatCount(counts.getFollows()));
				break;
			}
		}

		// Positions outside 0 to 2 leave the title null.
		return title;
	}

	@Override
	public int getIconResId(int position) {
		if (!AppConfig.isTablet) {
			// On phones a position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
			return tabIcons[position];
		}
		// Tablets return 0, meaning no icon resource.
		return 0;
	}

}
