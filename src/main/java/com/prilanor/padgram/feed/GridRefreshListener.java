/*
 * Handles both pull gestures on the fragment's grid. Pulling down stamps the last-updated label
 * and refreshes from the first page; pulling up loads the next page or reports the end. Both are
 * ignored while a load-more is running, so the indicator stays as it is.
 */
package com.prilanor.padgram.feed;

import android.text.format.DateUtils;
import android.widget.GridView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.util.Toasts;

class GridRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<GridView> {

    final BaseGridFragment fragment;

    GridRefreshListener(BaseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {
        if (!fragment.dataLoader.isLoadingMore()) {
            // The label shows the current date and time in abbreviated form, or is empty when the
            // fragment is detached.
            String label = fragment.hasActivity() ? DateUtils.formatDateTime(fragment.getActivity(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL) : "";

            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            fragment.refreshData();
        }

    }

    @Override
    public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<GridView> refreshView) {
        if (!fragment.dataLoader.isLoadingMore()) {
            // When a next page exists and requestLoad accepts, the indicator keeps spinning until
            // finishRefresh. When no page remains or the request is refused, the indicator stops
            // and a "no more" toast is shown.
            if (fragment.dataLoader.hasMore()) {
                if (fragment.loadMore()) {
                    return;
                }
            }

            fragment.refreshGrid.onRefreshComplete();
            Toasts.showShortRes(fragment.getActivity(), R.string.toast_end_no_more);

        }

    }
}
