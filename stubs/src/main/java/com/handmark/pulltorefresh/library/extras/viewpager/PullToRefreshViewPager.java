// Stand-in for PullToRefresh's extras.viewpager.PullToRefreshViewPager (not served): a ViewPager that pulls sideways at its first and last page.
package com.handmark.pulltorefresh.library.extras.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshViewPager extends PullToRefreshBase<ViewPager> {

    public PullToRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.HORIZONTAL;
    }

    @Override
    protected ViewPager createRefreshableView(Context context, AttributeSet attrs) {
        ViewPager pager = new ViewPager(context, attrs);
        // Fragment pager adapters add their pages to the pager by its id, so it needs one of its own.
        pager.setId(View.generateViewId());
        return pager;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ViewPager pager = getRefreshableView();
        return pager.getAdapter() != null && pager.getCurrentItem() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ViewPager pager = getRefreshableView();
        PagerAdapter adapter = pager.getAdapter();
        return adapter != null && pager.getCurrentItem() == adapter.getCount() - 1;
    }
}
