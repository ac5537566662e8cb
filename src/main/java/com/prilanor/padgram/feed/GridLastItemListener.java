/*
 * Starts a load-more when the grid's last item scrolls into view, and locks the pull control while
 * that page loads.
 */
package com.prilanor.padgram.feed;

class GridLastItemListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {

    final BaseGridFragment fragment;

    GridLastItemListener(BaseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {

        // Ignored while a load-more is already running, so repeated last-item events during one
        // load issue no extra requests.
        if (!fragment.dataLoader.isLoadingMore()) {
            boolean requestLoad = false;

            if (fragment.dataLoader.hasMore()) {
                if (fragment.loadMore()) {
                    requestLoad = true;
                }
            }

            // If no page was requested, because none remain or requestLoad refused, any refresh
            // indicator is stopped. Otherwise ads hide and the control shows refreshing in
            // MANUAL_REFRESH_ONLY mode until finishRefresh or onLoadError restores getPullMode.
            if (!requestLoad) {
                fragment.refreshGrid.onRefreshComplete();
            } else {
                fragment.hideAdsIfFree();
                fragment.refreshGrid.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                fragment.refreshGrid.setRefreshing();
            }

        }

    }

    /**
     * Undoes the locked mode and stops the indicator, but only while a load-more is still running.
     */
    public void b() {
        if (fragment.dataLoader.isLoadingMore()) {
            fragment.refreshGrid.setMode(fragment.getPullMode());
            fragment.refreshGrid.onRefreshComplete();
        }

    }
}
