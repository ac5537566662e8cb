/*
 * Keeps SearchActivity in step with the selected search page. It records the page index as the
 * search type, stores it through instagram.setSearchTypeLast and retitles the action bar.
 */
package com.prilanor.padgram.ui;

import android.support.v4.view.ViewPager;

class SearchPageChangeListener implements ViewPager.OnPageChangeListener {

    final SearchActivity activity;

    SearchPageChangeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.searchType = position;
        activity.instagram.setSearchTypeLast(activity.searchType);
        // Type 0 gets a # prefix and any other type an @, so the query cats shows as #cats on page
        // 0 and @cats on page 1.
        String prefix = (activity.searchType == 0 ? "#" : "@");
        activity.getSupportActionBar().setTitle(prefix + activity.query);
        // Only page 1 triggers loadData here.
        if (position == 1) {
            activity.loadData();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
