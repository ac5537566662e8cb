/*
 * Base for paged media grids: subclasses supply the layout, the paged source (PagedItemList), the
 * loader callback, the row adapter and the column count, while this class drives loading and the
 * view states. onViewCreated wires pull-to-refresh and a scroll listener that calls loadMore near
 * the end of the list. It then restores items, pagination and loading flags from saved state or
 * starts loadInitial, and attaches a footer plus a GridRowAdapter over items. Loads go through
 * requestLoad to mediaAdapter.fetch. onDataLoaded and onDataFailed are the completion entry
 * points: they reset the refresh indicator and footer, then choose between list, empty text and
 * progress bar via switchContent.
 */
package com.prilanor.padgram.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.GridRowAdapter;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.AppSettings;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.MediaFilter;
import com.prilanor.padgram.util.ObservableArrayList;
import com.prilanor.padgram.util.ToastUtils;
import com.prilanor.padgram.view.LoadingFooter;
import com.prilanor.padgram.view.NestedScrollingListView;
import com.prilanor.instagramPrivateApi.network.ApiCallback;

import java.io.Serializable;
import java.util.List;

import org.pritera.entity.common.Pagination;

/**
 * Abstract base class for displaying media fetched from the API.
 * 
 */
public abstract class MediaListFragment<E> extends BaseFragment {

    /** Saved state key for pagination. */
    protected static final String EXTRA_FULLDATSET_PAGINATION = "com.prilanor.padgram.extra.MEDIAFEED_PAGINATION";

    /** Saved state key for the loaded data set. */
    protected static final String EXTRA_FULLDATSET = "com.prilanor.padgram.extra.MEDIAFEED_DATA";

    /**
     * Saved-state keys for the refreshing, loading and has-more flags of mediaAdapter, and for the
     * bridge key of an in-flight loader.
     */
    protected static final String KEY_LOADER_HASRUN = "com.prilanor.padgram.extra.LOADER_HASRUN";
    protected static final String KEY_LOADER_LOADMORE = "com.prilanor.padgram.extra.LOADER_LOADMORE";
    protected static final String KEY_LOADER_HASMORE = "com.prilanor.padgram.extra.LOADER_HASMORE";
    protected static final String KEY_LOADER_HANDLER = "com.prilanor.padgram.extra.LOADER_HANDLER";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    protected NestedScrollingListView listView;

    private SwipeRefreshLayout swipeRefresh;

    protected TextView emptyView;

    protected ProgressBar progressBar;

    protected com.appbrain.AppBrainBanner adView;

    /**
     * Display state for switchContent: false while the progress bar is meant to show, true once
     * the list or empty text is shown; it starts false.
     */
    protected boolean showingEmpty;

    /**
     * Items backing the grid adapter; syncItems replaces this reference with mediaAdapter's item
     * list.
     */
    protected ObservableArrayList<E> items = new ObservableArrayList<E>();

    protected PagedItemList<E> mediaAdapter = null;
    protected ApiCallback feedLoader = null;

    protected ImageView collageView = null;

    protected LoadingFooter footerView;

    protected int layoutRes;

    /**
     * True while a load-more request started from the scroll or retry path is running;
     * onDataLoaded and onDataFailed use it to tell a page append from a refresh, and then clear
     * it.
     */
    protected boolean loadMorePending;

    /**
     * Application bridge key under which onSaveInstanceState stored an in-flight loader;
     * onDestroyView removes that entry unless a refresh is still running.
     */
    protected String loaderKey = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once, so onCreateView can inflate the subclass layout without calling the abstract
        // method again.
        layoutRes = getLayoutRes();
    }

    /**
     * Get the layout resource id
     *
     * @return layout
     */
    protected abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are not applied
        // against the container.
        return inflater.inflate(layoutRes, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ViewGroup content = (ViewGroup) view;

        swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
        ((SwipeRefreshLayout) swipeRefresh).setNestedScrollingEnabled(true);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MediaListFragment.this.onRefresh();
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.actionbar_background);

        listView = (NestedScrollingListView)view.findViewById(android.R.id.list);
        listView.setNestedScrollingEnabled(true);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            } @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Fires only while the footer is in its loading state, and the row count includes
                // the footer. For example, with 20 rows, a first visible row of 10 and 8 visible
                // rows, 10 + 8 equals 20 - 2, so loadMore runs. A list with fewer rows than fit on
                // screen satisfies the second test at once.
                if (null != mediaAdapter && footerView.isLoading()) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount - 2 ||
                            visibleItemCount > totalItemCount - 2) {
                        loadMore();
                    }
                }
            }
        });
        // The list stays hidden until switchContent shows it, so the progress bar or empty text is
        // what appears first.
        hideView(listView);

        int hPadding = getHorizontalPadding();
        int vPadding = getVerticalPadding();
        listView.setPadding(hPadding, vPadding, hPadding, 0);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));


        progressBar = (ProgressBar)view.findViewById(R.id.pb_loading);

        emptyView = (TextView) view.findViewById(android.R.id.empty);


        setupCollage(view);


        // mediaAdapter is still set when only the view is recreated on the same instance; in that
        // case nothing is restored and the existing data is kept.
        if (mediaAdapter == null){
            mediaAdapter = createMediaAdapter();
            if (savedInstanceState != null) {
                Serializable fs = savedInstanceState.getSerializable(EXTRA_FULLDATSET);
                if (fs != null) {
                    // A saved list of the wrong type is logged and skipped, leaving the fresh
                    // adapter without restored items.
                    try {
                        ObservableArrayList fullDataSet = (ObservableArrayList) fs;
                        mediaAdapter.setItems(fullDataSet);
                    } catch (Exception e) {
                        Logger.logInfo("e: " + e.getLocalizedMessage());
                    }

                }

                Serializable pagination = savedInstanceState.getSerializable(EXTRA_FULLDATSET_PAGINATION);
                if (pagination != null) {
                    mediaAdapter.setPagination((Pagination) pagination);
                }

                // Missing keys read as false, so a bundle without them restores an idle adapter
                // that reports no further pages.
                mediaAdapter.setRefreshing(savedInstanceState.getBoolean(KEY_LOADER_HASRUN));
                mediaAdapter.setLoading(savedInstanceState.getBoolean(KEY_LOADER_LOADMORE));
                mediaAdapter.setHasMore(savedInstanceState.getBoolean(KEY_LOADER_HASMORE));

                // items must point at the restored list before onActivityCreated checks it to
                // decide between showing content and loading.
                syncItems();
                // A refresh that was in flight is reattached through the application bridge under
                // the saved key, and the old loader hands its answer on to a new one of this
                // fragment. If nothing is found, feedLoader stays null and a new loader is created
                // below.
                if (mediaAdapter.isRefreshing()) {
                    PadgramApplication app = (PadgramApplication) getActivity().getApplication();
                    loaderKey = savedInstanceState.getString(KEY_LOADER_HANDLER);
                    if(loaderKey!=null) feedLoader = (ApiCallback) app.getWeakBridge(loaderKey);
                    if (feedLoader == null) mediaAdapter.setRefreshing(false);
                    else feedLoader = ApiCallback.handOver(feedLoader, createLoader());
                }
            }else{
                //No data recovery, need to initial load
                loadInitial();
            }//end data recovery

        }
        // Covers a fresh start and the case where no saved loader was found; a retained instance
        // whose loader is still set keeps it. setupFooter below must follow, because the grid
        // adapter is built over items there.
        if (feedLoader == null) {
            // create new loader
            feedLoader = createLoader();
        }

        //footer
        setupFooter(getListView());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideCollage();
        hideView(emptyView);
        // Restored or retained data is shown at once without animation, and the footer switches to
        // its no-more state when mediaAdapter reports no further pages. An empty list triggers a
        // load instead.
        if (!items.isEmpty()) {
            switchContent(true, false);
            showCollage();
            if (!mediaAdapter.isHasMore()) {
                footerView.showNoMore();
            }
        } else {
            loadMedia();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }



    @Override
    public void onResume() {
        super.onResume();
        // Makes the collage button follow the current value of AppSettings.showCollageButton each
        // time the page resumes.
        updateCollage();
    }



    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (mediaAdapter != null) {
            savedInstanceState.putBoolean(KEY_LOADER_HASRUN, mediaAdapter.isRefreshing());
            savedInstanceState.putBoolean(KEY_LOADER_LOADMORE, mediaAdapter.isLoading());
            savedInstanceState.putBoolean(KEY_LOADER_HASMORE, mediaAdapter.isHasMore());
            savedInstanceState.putSerializable(EXTRA_FULLDATSET, mediaAdapter.getItems());

            // currently only handle when in load in progresss
            if (mediaAdapter.isRefreshing() && feedLoader != null) {
                // Only a refresh in flight is bridged: the loader is stored in the application
                // under its hash code, so the recreated fragment can fetch it with the key saved
                // in the bundle.
                String key =  Integer.toString(feedLoader.hashCode());
                loaderKey = key;
                savedInstanceState.putString(KEY_LOADER_HANDLER, key);
                PadgramApplication app = (PadgramApplication) getActivity().getApplication();
                app.putWeakBridge(key, feedLoader);
            }
            if (mediaAdapter.getPagination() != null)
                savedInstanceState.putSerializable(EXTRA_FULLDATSET_PAGINATION, mediaAdapter.getPagination());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {

        showingEmpty = false;

        emptyView = null;

        progressBar = null;

        listView = null;

        adView = null;

        // The bridge entry is kept while a refresh is still running so the next onViewCreated can
        // reattach to it; otherwise it is dropped.
        if (mediaAdapter != null && !mediaAdapter.isRefreshing()) {
            if (null != loaderKey) {
                PadgramApplication app = (PadgramApplication) getActivity().getApplication();
                app.removeWeakBridge(loaderKey);
            }

        }
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Ignored while a refresh runs. The footer is hidden and reset to loading; onDataLoaded or
     * onDataFailed makes it visible again because loadMorePending is false on this path.
     */
    protected void onRefresh() {
        if (!mediaAdapter.isRefreshing()) {
            footerView.setVisibility(View.GONE);
            footerView.showLoading();
            loadMedia();
        }

    }

    /**
     * Called from the scroll listener. When no further page exists or the request does not start,
     * the footer switches to its no-more state instead.
     */
    protected void loadMore() {
        if (!mediaAdapter.isRefreshing()) {
            if (mediaAdapter.isHasMore() && loadMoreMedia()) {
                loadMorePending = true;
            } else {
                footerView.showNoMore();
            }
        }

    }


    /**
     * The footer is added before setAdapter, which older platform versions require; the ListView
     * then wraps the adapter in a HeaderViewListAdapter.
     */
    protected void setupFooter(ListView listView) {
        footerView = new LoadingFooter.LoadingFooterBuilder(getActivity()).setRetryText(R.string.footer_click_to_retry)
                .setNoMoreText(R.string.footer_no_more_msg).setRetryListener(new LoadingFooter.RetryListener() {
                    @Override
                    public void onRetry() {
                        // A retry that cannot start a request hides the footer and shows the
                        // end-of-list toast once; later retries find the footer gone and do
                        // nothing.
                        if (mediaAdapter != null && !mediaAdapter.isRefreshing()) {
                            if (mediaAdapter.isHasMore() && loadMoreMedia()) {
                                loadMorePending = true;
                                footerView.showLoading();
                            } else {
                                if(footerView.getVisibility() != View.GONE){
                                    footerView.setVisibility(View.GONE);
                                    ToastUtils.showShortRes(getActivity(), R.string.toast_end_no_more);
                                }
                            }
                        }
                    }
                }).build();
        listView.addFooterView(footerView);
        listView.setDivider(null);
        listView.setAdapter(createListAdapter());
    }

    /**
     * @return horizontal padding of grid cells formatted for px
     */
    protected int getHorizontalPadding() {
        return getResources().getDimensionPixelOffset(R.dimen.grid_margin);
    }

    /**
     * @return vertical padding of grid cells formatted for px
     */
    protected int getVerticalPadding() {
        return getResources().getDimensionPixelOffset(R.dimen.grid_vertical_spacing);
    }

    protected void setupCollage(View view) {
        collageView = (ImageView) view.findViewById(R.id.iv_collage);
        if (collageView != null) {
            collageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    onCollageClick(paramView);
                }
            });
        }
    }

    protected void updateCollage() {
        if (AppSettings.showCollageButton) {
            showCollage();
        } else {
            hideCollage();
        }
    }

    protected void hideCollage() {
        if (collageView != null) {
            hideView(collageView);
        }
    }

    protected void showCollage() {
        // All three must hold: the view exists in the layout, the setting is on, and at least one
        // item is loaded.
        if (collageView != null && AppSettings.showCollageButton && !items.isEmpty()) {
            showView(collageView);
        }
    }

    /**
     * Collage button press
     *
     */
    public void onCollageClick(View paramView) {

    }

    public boolean loadMedia() {
        return requestLoad(false);
    }

    public boolean loadMoreMedia() {
        return requestLoad(true);
    }

    /**
     * Request to load media from API
     *
     * @return true if request started
     */
    protected boolean requestLoad(boolean isLoadMore) {
        // Returns false without fetching when detached from an activity or while a refresh is
        // running; isLoadMore is passed through to fetch unchanged.
        if (!hasActivity())
            return false;

        if (mediaAdapter.isRefreshing())
            return false;

        mediaAdapter.fetch(isLoadMore);
        return true;
    }

    /**
     * Updates the footer and the list after data has been loaded.
     */
    public void onDataLoaded() {
        // Ignored once the view is destroyed, since onDestroyView nulls listView.
        if (!hasActivity() || listView == null)
            return;

        if (!loadMorePending) {
            footerView.setVisibility(View.VISIBLE); //上滑加载时显示
        }
        // Checked on every completion, so a refresh that returns the last page also shows the
        // no-more footer.
        if (!mediaAdapter.isHasMore()) {
            footerView.showNoMore();
        }

        loadMorePending = false;
        swipeRefresh.setRefreshing(false);
        getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);

        // handle our data filters
        MediaFilter.removeBlockedMedia(getActivity(), items);

        // force ListView to update item views
        getInnerAdapter().setItems(items.toArray());
        // Runs after blocked media have been removed from items and the remaining array has been
        // handed to the grid, so the choice between list and empty text reflects the filtered
        // list.
        updateContentVisibility();
        showCollage();
    }

    /**
     * Updates the footer and the content after a load has failed.
     */
    public void onDataFailed() {
        if (!hasActivity() || listView == null)
            return;

        // A failed refresh only makes the footer visible again; a failed page append puts the
        // footer in its retry state so the user can tap to try again.
        if (!loadMorePending) {
            footerView.setVisibility(View.VISIBLE); //上滑加载时显示
        }else{
            footerView.showRetry();
        }

        loadMorePending = false;
        swipeRefresh.setRefreshing(false);
        getSupportActivity().setSupportProgressBarIndeterminateVisibility(false);

        // Leaves the grid showing whatever items are already loaded, or the empty text if there
        // are none.
        updateContentVisibility();
    }

    protected GridRowAdapter<E> createListAdapter() {
        SingleTypeAdapter list = createListAdapter(items);
        // The column count resource lets GridRowAdapter group the flat item list into rows; item
        // click behaviour comes from the subclass layout config.
        GridRowAdapter adapter = new GridRowAdapter<E>(getActivity().getLayoutInflater(), list, getColumnCountRes());
        adapter.setLayoutConfig(
                getItemClickListener()
        );
        return adapter;
    }

    /**
     * @param items
     * @return adapter
     */
    protected abstract SingleTypeAdapter<E> createListAdapter(List<E> items);

    protected abstract PagedItemList<E> createMediaAdapter();

    protected abstract void loadInitial();

    protected abstract GridRowAdapter.GridLayoutConfig getItemClickListener();

    protected abstract ApiCallback createLoader();

    protected abstract int getColumnCountRes() ;

    protected void updateContentVisibility() {
        // Always selects the loaded state; the fade-in animation plays only when the fragment is
        // resumed.
        switchContent(true, isResumed());
    }

    /**
     * Restarts the paged source, switches to the progress bar with animation, then requests a
     * first load.
     */
    public void reload() {
        mediaAdapter.restart();
        toggleState(false);
        requestLoad(false);
    }

    /**
     * @return listView
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * Get the loaded items from feed
     *
     * @return items
     */
    public List<E> getItems() {
        return mediaAdapter != null ? mediaAdapter.getItems() : null;
    }

    public PagedItemList<E> getMediaAdapter() {
        return mediaAdapter;
    }

    public void syncItems() {
        if (mediaAdapter != null) {
            // The cast assumes mediaAdapter keeps its items in an ObservableArrayList; observers
            // are notified after the swap.
            items = (ObservableArrayList<E>) mediaAdapter.getItems();
            items.notifyObserver();
        } else {
            items = new ObservableArrayList<E>();
        }
    }

    /**
     * Get inner adapter of {@link #listView} or grid view
     *
     * @return adapter or null if there is no list view
     */
    protected SingleTypeAdapter<E> getInnerAdapter() {
        if (listView == null) {
            return null;
        }
        // Because of the footer, the list's adapter is normally the HeaderViewListAdapter wrapper,
        // so the GridRowAdapter is unwrapped before its inner SingleTypeAdapter is returned.
        GridRowAdapter<E> adapter = (listView.getAdapter() instanceof HeaderViewListAdapter)
                ? (GridRowAdapter<E>) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()
                : (GridRowAdapter<E>) listView.getAdapter();

        return adapter.getAdapter();
    }

    protected MediaListFragment<E> refreshAdapter() {
        SingleTypeAdapter<E> adapter = getInnerAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        return this;
    }

    private MediaListFragment<E> animateView(View view, boolean animate) {
        if (view != null) {
            if (animate) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                view.startAnimation(anim);
            } else {
                view.clearAnimation();
            }
        }

        return this;
    }

    private MediaListFragment<E> showView(View view) {
        ViewUtils.setGone(view, false);
        return this;
    }

    private MediaListFragment<E> hideView(View view) {
        ViewUtils.setGone(view, true);
        return this;
    }

    /**
     * Toggle state between progress-bar and empty-list text
     * <p>
     * If is toggle is from progress bar to list/empty, then content will be
     * animated in.
     *
     * @param showingEmpty
     * @return this fragment
     */
    public MediaListFragment<E> toggleState(boolean showingEmpty) {
        return switchContent(showingEmpty, true);
    }

    /**
     * Set whether to show empty text or content view.
     *
     * @param emptyContent
     * @param showAnim
     * @return this fragment
     */
    public MediaListFragment<E> switchContent(boolean emptyContent, boolean showAnim) {
        if (!hasActivity())
            return this;

        // Already in the requested state: for the loaded state only list versus empty text is
        // decided again, without animation; a repeated request for the progress bar changes
        // nothing.
        if (emptyContent == showingEmpty) {
            // already in desired state, so check whether content is empty
            // to ensure it displays the relevant message
            if (emptyContent) {
                if (items.isEmpty())
                    hideView(listView).showView(emptyView);
                else
                    hideView(emptyView).showView(listView);
            }
            return this;
        }

        showingEmpty = emptyContent;
        // emptyContent true means the loaded state (the list if items exist, empty text
        // otherwise); false means the progress bar. When showAnim is set, the chosen view is
        // animated before it is made visible.
        if (emptyContent) {
            if (!items.isEmpty()) {
                hideView(progressBar).hideView(emptyView).animateView(listView, showAnim).showView(listView);
            } else {
                hideView(progressBar).hideView(listView).animateView(emptyView, showAnim).showView(emptyView);
            }
        } else {
            hideView(listView).hideView(emptyView).animateView(progressBar, showAnim).showView(progressBar);
        }

        return this;
    }

    /**
     * Set grid empty text to given resource id.
     *
     * @param resId
     * @return this fragment
     */
    protected MediaListFragment<E> setEmptyText(int resId) {
        if (emptyView != null) {
            emptyView.setText(resId);
        }
        return this;
    }

    /**
     * Return to selected postiion
     *
     * @param position
     */
    public void scrollToPosition(final int position, boolean dataRecovery, Bundle savedInstanceState) {
        if (!hasActivity() || listView == null)
            return;

        // position is an item index and the list scrolls by rows, so it is divided by the column
        // count; for example, item 7 in a 3-column grid is row 2.
        final int columnNum = getActivity().getResources().getInteger(getColumnCountRes());
        if (!dataRecovery) {
            // Scroll to position for better position
            listView.smoothScrollToPosition(position / columnNum);
        } else {
            // Recovery path: items are pushed to the grid, has-more is restored with true as the
            // default so paging can continue, and pagination is restored when it was saved.
            syncItems();
            getInnerAdapter().setItems(items.toArray());

            if (savedInstanceState != null) {
                mediaAdapter.setHasMore(savedInstanceState.getBoolean(KEY_LOADER_HASMORE, true));
                Serializable pagination = savedInstanceState.getSerializable(EXTRA_FULLDATSET_PAGINATION);
                if (pagination != null) {
                    mediaAdapter.setPagination((Pagination) pagination);
                }
            }

            // Posted so the selection is applied after the list has processed the new items.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // The selection is based on the row position, not the item position
                    listView.setSelection(position / columnNum);
                }
            });
        }// end data recovery
    }
}
