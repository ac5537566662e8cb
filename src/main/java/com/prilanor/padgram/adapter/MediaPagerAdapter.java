/*
 * Pages through a list of Media with one fragment per item. The fragment type depends on device
 * and orientation, and the media and its like count travel in the fragment's arguments. getItemAt
 * finds a page the pager has already created.
 */
package com.prilanor.padgram.adapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.padgram.fragment.FeedFragment;
import com.prilanor.padgram.fragment.GridPhotoFragment;
import com.prilanor.padgram.util.AppConfig;

import java.util.List;

public class MediaPagerAdapter extends ActivityPagerAdapter {
    private List<Media> mediaList;
    private FragmentManager fragmentManager;
    /**
     * Set by the first getItem call, so the first-page flag goes to only one fragment in this
     * adapter's lifetime.
     */
    private boolean firstPageSent = false;
    private boolean ready = false;


    public MediaPagerAdapter(AppCompatActivity activity, List<Media> currentUserMediaList) {
        super(activity);
        fragmentManager = activity.getSupportFragmentManager();
        mediaList = currentUserMediaList;
    }


    @Override
    public Fragment getItem(int position) {
        // Tablets in landscape get a GridPhotoFragment and everything else gets a FeedFragment.
        // Orientation is read when each page is created, so existing pages keep their type.
        Fragment f;

        // if config specific use GridPhotoFragment
        if (AppConfig.isTablet && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            f = GridPhotoFragment.newInstance();
        } else {
            f = FeedFragment.newInstance();
        }

        Media item;
        // Positions outside the checked range get a fresh empty Media, so the fragment still
        // receives arguments.
        if (position >= 0 && position <= mediaList.size()) {
            item = mediaList.get(position);
        } else {
            item = new Media();
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_ITEM", item);
        bundle.putInt("com.prilanor.padgram.extra.MEDIAFEED_LIKECOUNT", item.likeCount);

        // only the first page created gets the first-page flag
        if (!firstPageSent) {
            bundle.putBoolean("com.prilanor.padgram.extra.MEDIAFEED_FIRST_PAGE", true);
            firstPageSent = true;
        }
        f.setArguments(bundle);

        return f;
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    /**
     * The page already made for this position in the pager, or null: FragmentPagerAdapter tags
     * each page with the pager's id and the item id.
     */
    public Fragment getItemAt(ViewPager pager, int position) {
        // Returns null if the page was never created or has been removed; getItemId returns the
        // position unless overridden.
        return fragmentManager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + getItemId(position));
    }
}
