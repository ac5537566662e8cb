/*
 * Pager listener for UserProfileActivity. It ignores scroll events, and when a page becomes
 * selected it asks the activity to refresh the tab at that page index.
 */
package com.prilanor.padgram.ui;

import android.support.v4.view.ViewPager;

class ProfilePageChangeListener implements ViewPager.OnPageChangeListener {

    final UserProfileActivity activity;

    ProfilePageChangeListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pageId) {
        activity.refreshTab(pageId);
    }

}
