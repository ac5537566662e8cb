/*
 * Drives a list screen backed by a PaginatedList loader. Subclasses supply the layout, loader,
 * network callback, row adapter and item type, and this class switches between progress, empty and
 * list views and asks for the next page when scrolling reaches the end. Order matters: onCreate
 * reads the layout id, onViewCreated binds views, creates or restores the loader and callback and
 * installs the adapter, and onActivityCreated shows restored items or starts the first load.
 * Results arrive through onDataLoaded or onLoadError. Across recreation, loader state goes into
 * the bundle and an in-flight callback is parked in the application cache under a string key.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.HeaderFooterListAdapter;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.ItemList;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.view.LoadingIndicator;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.pritera.entity.common.Pagination;

public abstract class PagedListFragment<E> extends BaseFragment implements AbsListView.OnScrollListener {

    /**
     * Rows handed to the adapter; an immutable empty list until syncItems points it at the
     * loader's items, so nothing may add to it before then.
     */
    protected List<E> items = Collections.emptyList();
    /**
     * Set in onViewCreated and cleared in onDestroyView; onDataLoaded and onLoadError do nothing
     * while it is null.
     */
    protected ListView listView;
    /**
     * Progress bar
     */
    protected ProgressBar progressBar;
    /**
     * Empty view
     */
    protected TextView emptyView;
    /**
     * Layout resource id
     */
    protected int layoutResId;
    /**
     * Last loading state
     */
    protected boolean isLoading;
    /**
     * Loading indicator shown at the end of the list
     */
    protected LoadingIndicator loadingAdapter;
    /**
     * Loader which loads the media feed
     */
    protected PaginatedList<E> loader = null;
    /**
     * Listener called when feed data is loaded
     */
    protected com.http.async.callback.AsyncCallback loaderCallback = null;
    /**
     * Handler key to get loader callback
     */
    protected String loaderKey = null;

    protected abstract int getLayoutResId();
    /**
     * Checked in onActivityCreated only when there are no items yet; true triggers resetAndLoad.
     */
    protected abstract boolean shouldLoadOnStart();
    protected abstract PaginatedList<E> createLoader();
    /**
     * Called in onViewCreated only when no callback was kept or restored from the application
     * cache.
     */
    protected abstract com.http.async.callback.AsyncCallback createFeedCallback();
    protected abstract SingleTypeAdapter<E> createAdapter(final List<E> items);
    protected abstract int getItemType();
    /**
     * Load initial data into the items list
     */
    protected abstract void loadInitialData();

    /**
     * Un-hides the view and returns this so it chains with hideView and fadeView.
     */
    protected PagedListFragment<E> showView(final View view) {
        ViewUtils.setGone(view, false);
        return this;
    }

    /**
     * Fade in the given view, or clear its animation
     *
     * @param second
     * @param animate
     * @return this helper
     */
    protected PagedListFragment<E> fadeView(final View second, final boolean animate) {
        // A null view is skipped, so a layout without that view does not break a chain.
        if (second != null) {
            if (animate) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                second.startAnimation(anim);
            } else
                second.clearAnimation();
        }
        return this;
    }

    /**
     * hasRun true means loading has finished and the list or empty view should show; false means
     * the progress bar should show. isLoading holds the hasRun of the previous call, and the
     * list-or-empty choice reads items, so items must be current first.
     */
    public PagedListFragment<E> updateViewState(final boolean hasRun, final boolean isResumed) {
        if (!hasActivity())
            return this;

        // Same state as last time: no fade and the progress bar is left alone; a finished state
        // only re-picks list or empty view, e.g. when a new page turns an empty result into rows.
        if (hasRun == isLoading) {
            // if both hasRun and isLoading are the same state
            // hide progress if it needs to be hidden
            // if everything is hidden and items is not empty
            // update the list view
            if (hasRun) {
                if (items.isEmpty())
                    hideView(listView)
                            .showView(emptyView);
                else
                    hideView(emptyView).showView(listView);
            }
            return this;
        }

        // Recorded before switching so the next call with the same hasRun takes the branch above.
        isLoading = hasRun;
        if (hasRun) {
            // The progress bar is hidden either way; the shown view fades in only when isResumed
            // is true.
            if (!items.isEmpty())
                hideView(progressBar)
                        .hideView(emptyView)
                        .fadeView(listView, isResumed)
                        .showView(listView);
            else
                hideView(progressBar)
                        .hideView(listView)
                        .fadeView(emptyView, isResumed)
                        .showView(emptyView);
        } else
            hideView(listView).hideView(emptyView)
                    .fadeView(progressBar, isResumed).showView(progressBar);
        return this;
    }

    /**
     * Construct and set adapter on the {@linkplain #listView}
     *
     * @param activity
     * @param listView
     */
    protected void setupAdapter(final Activity activity, final ListView listView) {
        // The adapter must be set first, because getAdapter reads it back from the list view for
        // the loading indicator to attach to; loader must already exist for hasMore.
        listView.setAdapter(createListAdapter());
        loadingAdapter = new LoadingIndicator(activity, getItemType());
        loadingAdapter.attachTo(getAdapter());
        loadingAdapter.setLoading(loader.hasMore());
    }

    /**
     * Do nothing on item click
     *
     * @param list
     * @param view
     * @param position
     * @param id
     */
    public void onItemClick(final ListView list, final View view,
                            final int position, final long id) {
    }

    /**
     * Ignored once the view is gone; otherwise the action-bar spinner stops, the footer indicator
     * follows hasMore and the views are re-picked from the items already held.
     */
    public void onLoadError(final Throwable error) {
        if(hasActivity() && listView!=null) {
            getSherlockActivity()
                    .setSupportProgressBarIndeterminateVisibility(false);
            loadingAdapter.setLoading(loader.hasMore());
            refreshView();
        }
    }

    /**
     * Creates the list adapter.
     *
     */
    protected ListAdapter createListAdapter() {
        // Wraps the subclass adapter in the HeaderFooterListAdapter type that getAdapter and the
        // loading indicator expect.
        SingleTypeAdapter<E> adapter = createAdapter(items);
        return new HeaderFooterListAdapter<SingleTypeAdapter<E>>(
                getListView(), adapter);
    }

    protected PagedListFragment<E> hideView(final View view) {
        ViewUtils.setGone(view, true);
        return this;
    }

    protected boolean resetAndLoad() {
        loader.clear();
        return startLoading(false);
    }

    /**
     * Do nothing on item long click
     *
     * @param list
     * @param view
     * @param position
     * @param time
     * @return always return false
     */
    public boolean onItemLongClick(final ListView list, final View view,
                                   final int position, final long time) {
        return false;
    }

    /**
     * Returns false without a request when detached or when the loader already reports a load in
     * flight, so repeated scroll events do not stack page requests; otherwise starts the
     * action-bar spinner and asks for the next page (more true) or the first page (false).
     */
    public boolean startLoading(boolean more) {
        if (!hasActivity())
            return false;

        if (loader.isLoadingMore())
            return false;
        getSherlockActivity()
                .setSupportProgressBarIndeterminateVisibility(true);
        loader.requestPage(more);
        return true;
    }

    private boolean loadNextPage() {
        return startLoading(true);
    }

    /**
     * Set the text of the empty view
     *
     * @param resId
     * @return this fragment
     */
    protected PagedListFragment<E> setEmptyText(final int resId) {
        if (emptyView != null)
            emptyView.setText(resId);
        return this;
    }

    /**
     * Like onLoadError, a no-op without a view; copies the current items into the adapter wrapped
     * by the HeaderFooterListAdapter, then re-picks the visible view.
     */
    public void onDataLoaded() {
        if(hasActivity() && listView!=null) {
            getSherlockActivity()
                    .setSupportProgressBarIndeterminateVisibility(false);
            loadingAdapter.setLoading(loader.hasMore());
            ((SingleTypeAdapter) getAdapter().getAdapter()).setItems(items.toArray());
            refreshView();
        }
    }

    /**
     * onViewCreated has already run by now, so the loader exists. Restored items show at once
     * without a fade; otherwise the first page loads only if the subclass asks.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!items.isEmpty()) {
            updateViewState(true, false);
        } else if (shouldLoadOnStart()) {
            resetAndLoad();
        }
        getListView().setOnScrollListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutResId = getLayoutResId();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle saved) {
        return inflater.inflate(layoutResId, null);
    }

    @Override
    public void onDestroyView() {
        // With the view references dropped, later onDataLoaded and onLoadError calls do nothing.
        isLoading = false;
        emptyView = null;
        progressBar = null;
        listView = null;

        // Clears the callback's tag; onViewCreated sets it back to the loader when the view
        // returns.
        if (loaderCallback != null)
            loaderCallback.setTag((Object) null);
        if (loader != null) {
            // With no load in flight the parked callback has nothing to deliver, so its cache
            // entry is dropped; an in-flight one stays cached for the next onViewCreated.
            if (!loader.isLoadingMore() && loaderKey != null) {
                PadgramApplication app = (PadgramApplication) getActivity().getApplication();
                app.removeCached(loaderKey);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (loader != null) {
            // LOADER_HASRUN stores isLoadingMore and LOADER_LOADMORE stores isRefreshing;
            // onViewCreated reads them back in this same pairing, so both sides must change
            // together.
            outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN", loader.isLoadingMore());
            outState.putBoolean("com.prilanor.padgram.extra.LOADER_LOADMORE", loader.isRefreshing());
            outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASMORE", loader.hasMore());
            ItemList<E> sourceaData = loader.getItems();
            outState.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA", sourceaData);
            // A load in flight cannot go into the bundle, so its callback is cached in the
            // application under its hashCode as a string, and that key is kept in the bundle and
            // in loaderKey.
            if (loader.isLoadingMore()) {
                if (loaderCallback != null) {
                    String handlerKey = Integer.toString(loaderCallback.hashCode());
                    loaderKey = handlerKey;
                    outState.putString("com.prilanor.padgram.extra.LOADER_HANDLER", handlerKey);
                    PadgramApplication app = (PadgramApplication) getActivity().getApplication();
                    app.putCached(handlerKey, loaderCallback);
                    Logger.log(
                            "====================================== onSaveInstanceState keykeykey : " + handlerKey);
                }
            }
            if (loader.getPagination() != null)
                outState.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION", loader.getPagination());
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (!hasActivity()) {
            return;
        }

        // Loads only when more pages exist, no LoaderManager loader runs and the last visible
        // position has reached the loader's size: with 20 items, positions up to 19 return early
        // and 20 or later requests the next page.
        if (loader.hasMore() && !getLoaderManager().hasRunningLoaders()) {
            if (listView == null || listView.getLastVisiblePosition() < loader.size()) {
                return;
            }
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain a ListView with id android.R.id.list, since it is used unchecked
        // below.
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int i, long id) {
                PagedListFragment.this.onItemClick((ListView) adapter, view, i, id);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View view, int i, long id) {
                return PagedListFragment.this.onItemLongClick((ListView) adapter, view, i, id);
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        emptyView = (TextView) view.findViewById(android.R.id.empty);

        // A loader survives when only the view is recreated, so bundle restore happens only when
        // this fragment has no loader yet.
        if (loader == null) {
            loader = createLoader();

            if (savedInstanceState != null) {
                Serializable serializableata = savedInstanceState.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA");
                if (serializableata != null) {
                    // A saved value that is not an ItemList is ignored, leaving the loader empty.
                    try {
                        ItemList<E> oldata = (ItemList<E>) serializableata;
                        if (oldata != null) {
                            loader.replaceItems(oldata);
                        }
                    } catch (Exception e) {
                    }
                }
                Serializable serializableagination = savedInstanceState.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION");
                if (serializableagination != null)
                    loader.setPagination((Pagination) serializableagination);

                // Flags come back in the pairing written by onSaveInstanceState; missing keys read
                // as false.
                loader.setLoadingMore(savedInstanceState.getBoolean("com.prilanor.padgram.extra.LOADER_HASRUN"));
                loader.setRefreshing(savedInstanceState.getBoolean("com.prilanor.padgram.extra.LOADER_LOADMORE"));
                loader.setHasMore(savedInstanceState.getBoolean("com.prilanor.padgram.extra.LOADER_HASMORE"));
                // Point items at the restored data before the adapter is built.
                syncItems();

                // If a load was in flight its parked callback is fetched by key; if none is found
                // the flag is cleared, or startLoading would refuse every later request.
                if (loader.isLoadingMore()) {
                    PadgramApplication app = (PadgramApplication) getActivity().getApplication();
                    loaderKey = savedInstanceState.getString("com.prilanor.padgram.extra.LOADER_HANDLER");
                    if (loaderKey != null) {
                        loaderCallback = app.getCached(loaderKey);
                    }
                    if (loaderCallback == null)
                        loader.setLoadingMore(false);
                }
            } else
                loadInitialData();
        }

        if (loaderCallback != null) {
            // reattach the restored callback to the current loader
            loaderCallback.setTag(loader);
        } else {
            loaderCallback = createFeedCallback();
        }

        // Installed last because it needs both listView and the loader.
        setupAdapter(getActivity(), getListView());
    }

    /**
     * Always reports a finished load; the fade runs only while the fragment is resumed.
     */
    protected void refreshView() {
        updateViewState(true, isResumed());
    }

    /**
     * Gets the list view. No null-check is performed so null may be returned if
     * this method is called before the view is created.
     *
     */
    public ListView getListView() {
        return this.listView;
    }

    /**
     * Sync loaded data from paginated list
     */
    public void syncItems() {
        // Without a loader items becomes a new empty ItemList rather than the immutable one.
        if (loader != null)
            items = loader.getItems();
        else
            items = new ItemList<E>();
    }

    /**
     * Retrieve {@linkplain #listView}'s adapter.
     *
     */
    protected HeaderFooterListAdapter<SingleTypeAdapter<E>> getAdapter() {
        // Returns null when there is no list view; when the list's adapter is of type e, the
        // result of its getWrappedAdapter is cast instead.
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter instanceof com.tjerkw.slideexpandable.library.e)
                return (HeaderFooterListAdapter<SingleTypeAdapter<E>>)
                        ((com.tjerkw.slideexpandable.library.e) adapter).getWrappedAdapter();
            else
                return (HeaderFooterListAdapter<SingleTypeAdapter<E>>) adapter;
        }
        return null;
    }
}
