/*
 * Pages the search screen into a tag tab and a user tab, creating a new PhotoGridFragment or
 * UserGridFragment for the same query string and titling them from string resources.
 */
package com.prilanor.padgram.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prilanor.padgram.R;
import com.prilanor.padgram.fragment.PhotoGridFragment;
import com.prilanor.padgram.fragment.UserGridFragment;

/**
 * Two fixed tabs: 0 searches tags through the photo grid, 1 searches users. getCount,
 * getItem and getPageTitle must agree.
 */
public class SearchPagerAdapter extends ActivityStatePagerAdapter {
    private final Resources resources;
    /**
     * The same query is handed to both tabs when their fragments are created.
     */
    private String query;

    public SearchPagerAdapter(android.support.v7.app.AppCompatActivity activity, String query) {
        this(activity.getSupportFragmentManager(), activity, query);
    }

    public SearchPagerAdapter(final FragmentManager fm, final android.support.v7.app.AppCompatActivity activity, String query) {
        super(fm, activity);
        resources = activity.getResources();
        this.query = query;
    }

    @Override
    public Fragment getItem(final int position) {
        // Every position other than 0 yields the user grid; with getCount at 2, only 0 and 1 are
        // requested.
        if (position == 0)
            return PhotoGridFragment.newInstance(query);
        else
            return UserGridFragment.newInstance(query);
    }

    @Override
    public CharSequence getPageTitle(final int position) {

        final String title;
        switch (position) {
            case 0:
                // Titles come from the resources taken from the activity at construction.
                title = String.format(resources.getString(R.string.search_tag));
                break;
            case 1:
                title = String.format(resources.getString(R.string.search_user));
                break;

            default:
                // Positions outside 0 and 1 get no title.
                title = null;
                break;
        }

        return title;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
