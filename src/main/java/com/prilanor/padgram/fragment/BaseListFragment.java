/*
 * Base fragment for a paged, scrolling list. A subclass supplies the PagedItemList loader, its
 * network callback and the row adapter, and this class wires them to the ListView, the progress
 * bar and the empty text. onViewCreated builds or restores the loader, and setupListView then
 * wraps the row adapter in a HeaderFooterGridAdapter and attaches a load-more footer. Both refresh
 * and scrolling past the loaded rows go through startLoading. Results come back through
 * onLoadSuccess or onLoadFailure, which update the adapter and footer and call switchContent.
 * Loader flags, items, pagination and an in-flight callback are saved to the Bundle, so a
 * recreated fragment can pick up a pending request.
 */
package com.prilanor.padgram.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.HeaderFooterGridAdapter;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.ObservableArrayList;
import com.prilanor.padgram.view.FooterView;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.pritera.entity.common.Pagination;

public abstract class BaseListFragment<E> extends BaseFragment implements
        AbsListView.OnScrollListener {
    protected TextView emptyView;

    protected ProgressBar progressBar;

    protected ListView listView;

    /**
     * Whether switchContent last showed content (the list or the empty text) rather than the
     * progress bar. It is reset in onDestroyView so a new view starts from the progress state.
     */
    protected boolean contentShown;

    /**
     * Starts as an immutable empty list until syncItems points it at the loader's item list.
     * switchContent, onLoadSuccess and buildListAdapter all read it.
     */
    protected List<E> items = Collections.emptyList();

    /**
     * Created once in onViewCreated and reused when the view is recreated in the same instance. It
     * is null before that, so scroll and load methods assume the view has been created.
     */
    protected PagedItemList<E> feedLoader = null;

    protected FooterView loadMoreFooter;

    /**
     * Callback for the loader's requests. onViewCreated either restores it from the application
     * bridge or creates it new.
     */
    protected ApiCallback requestCallback = null;

    protected int layoutResId;

    /**
     * Key under which requestCallback was put into the application's weak bridge. It is used to
     * fetch the callback back after recreation and to remove it in onDestroyView.
     */
    protected String handlerKey = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here so that onCreateView inflates the subclass's layout.
        this.layoutResId = getLayoutResId();
    }

    /**
     * 保存Loader数据
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved before onViewCreated has created the loader.
        if (feedLoader != null) {
            outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN", this.feedLoader
                    .isRefreshing());
            outState.putBoolean("com.prilanor.padgram.extra.LOADER_LOADMORE", this.feedLoader
                    .isLoading());
            outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASMORE", this.feedLoader
                    .isHasMore());
            // The item list is stored as a whole. onViewCreated casts it back to
            // ObservableArrayList, so it is restored only when the loader's list is of that type.
            outState.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA",
                    this.feedLoader.getItems());

            // save handler
            if (this.feedLoader.isRefreshing() && requestCallback != null) {
                String key = Integer.toString(requestCallback.hashCode()); // save
                this.handlerKey = key;
                outState.putString("com.prilanor.padgram.extra.LOADER_HANDLER", key);
                ((PadgramApplication) getActivity().getApplication()).putWeakBridge(key, requestCallback);
                Logger.logInfo("====================================== onSaveInstanceState keykeykey : "
                        + key);
            }

            // Saved only when set; onViewCreated restores it only when it is found.
            if (this.feedLoader.getPagination() != null) {
                outState.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION",
                        this.feedLoader.getPagination());
            }
        }
    }

    /**
     * 开始请求网络
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Items that are already present are shown at once, without animation. Otherwise the
        // subclass decides through isRefreshOnStart whether to fetch now.
        if (!items.isEmpty()) {
            switchContent(true, false);
        } else {
            if (isRefreshOnStart()) {
                refresh();
            }
        }
        getListView().setOnScrollListener(this);
    }

    /**
     * 设置布局
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // No parent is passed, so the container's layout parameters are not applied to the
        // inflated root.
        return inflater.inflate(layoutResId, null);
    }

    /**
     * 清除视图引用
     */
    @Override
    public void onDestroyView() {
        // With listView null, guarded callbacks such as onLoadSuccess and onLoadFailure skip their
        // UI updates until a new view exists.
        contentShown = false;
        emptyView = null;
        progressBar = null;
        listView = null;

        // The bridged callback is dropped only when no request is pending. While the loader is
        // refreshing, the callback stays in the application so a recreated fragment can still pick
        // it up.
        if (feedLoader != null && !feedLoader.isRefreshing()
                && handlerKey != null) {
            ((PadgramApplication) getActivity().getApplication())
                    .removeWeakBridge(handlerKey);
        }
        super.onDestroyView();
    }

    /**
     * 设置点击监听
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list is optional in the layout. When it exists, clicks and long presses are routed
        // to the overridable onListItemClick and onListItemLongClick.
        listView = (ListView) view.findViewById(android.R.id.list);
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    BaseListFragment.this.onListItemClick((ListView) parent,
                            view, position, id);
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent,
                                               View view, int position, long id) {
                    return BaseListFragment.this.onListItemLongClick(
                            (ListView) parent, view, position, id);
                }
            });
        }
        this.progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        this.emptyView = (TextView) view.findViewById(android.R.id.empty);

        // The loader outlives the view. When the view is recreated within the same fragment
        // instance, the existing loader is kept and the saved Bundle is not read.
        if (this.feedLoader == null) {
            this.feedLoader = createFeedLoader();
            // Restoring from saved state copies back the items, the pagination and the three
            // flags, then calls syncItems so items points at the restored list.
            if (savedInstanceState != null) {
                Serializable cachedItems = savedInstanceState
                        .getSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA");
                if (cachedItems != null) {
                    try {
                        // This is an unchecked cast. If the saved object is not an
                        // ObservableArrayList, the exception is logged and the loader keeps the
                        // list createFeedLoader gave it.
                        ObservableArrayList<E> test = (ObservableArrayList<E>) cachedItems;
                        this.feedLoader.setItems(test);
                    } catch (Exception e) {
                        Logger.logInfo("e: " + e.getLocalizedMessage());
                    }
                }

                Serializable cachedPagination = savedInstanceState
                        .getSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION");
                if (cachedPagination != null) {
                    this.feedLoader.setPagination((Pagination) cachedPagination);
                }
                this.feedLoader.setRefreshing(savedInstanceState
                        .getBoolean("com.prilanor.padgram.extra.LOADER_HASRUN"));
                this.feedLoader.setLoading(savedInstanceState
                        .getBoolean("com.prilanor.padgram.extra.LOADER_LOADMORE"));
                this.feedLoader.setHasMore(savedInstanceState
                        .getBoolean("com.prilanor.padgram.extra.LOADER_HASMORE"));
                syncItems();

                // A refresh that was in flight at save time can continue only if its callback is
                // still in the bridge. If the key is missing or the lookup returns null,
                // refreshing is cleared; otherwise startLoading would keep refusing.
                if (this.feedLoader.isRefreshing()) {
                    PadgramApplication application = (PadgramApplication) getActivity().getApplication();
                    this.handlerKey = savedInstanceState
                            .getString("com.prilanor.padgram.extra.LOADER_HANDLER");

                    if (this.handlerKey != null) {
                        requestCallback = application.getWeakBridge(handlerKey);
                    }
                    if (requestCallback == null) {
                        this.feedLoader.setRefreshing(false);
                    } else {
                        // The restored callback belongs to the previous fragment; it hands the
                        // answer on to this one's.
                        requestCallback = ApiCallback.handOver(requestCallback, createRequestCallback());
                    }
                }
            } else {
                // This is a first creation with no saved state, so the subclass loads its starting
                // data.
                loadInitialData();
            }
        }

        // Runs after restore so the callback a recovered one hands over to is kept rather than
        // replaced.
        if (this.requestCallback == null) {
            this.requestCallback = createRequestCallback();
        }
        // setupListView needs both an Activity, for the footer, and an existing list view.
        if (getActivity() != null) {
            if (getListView() != null) {
                this.setupListView(getActivity(), getListView());
            }
        }
    }

    protected void setupListView(Activity activity, ListView listView) {
        // The adapter is built from items as they are at this moment. syncItems must therefore
        // have run first for restored data to appear.
        final ListAdapter adapter = buildListAdapter();
        listView.setAdapter(adapter);
        this.loadMoreFooter = new FooterView(activity, getFooterTextId());
        // getFeedAdapter reads back the adapter just set on the list, so the footer attaches to
        // the HeaderFooterGridAdapter built above.
        this.loadMoreFooter.attachTo(getFeedAdapter());
        this.loadMoreFooter.setHasMore(this.feedLoader.isHasMore());
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    /**
     * 对滚动到底监听处理
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The next page loads only when the loader has more and no LoaderManager loader is
        // running. Example: with 20 items loaded, rows 0 to 19 are items, so a last visible
        // position of 20 or more means a row past them is on screen, and loadMore is called.
        // Repeated scroll events do nothing while the loader reports refreshing, because
        // startLoading then returns false.
        if (hasActivity() && feedLoader.isHasMore()
                && !getLoaderManager().hasRunningLoaders()) {
            if (listView != null) {
                if (listView.getLastVisiblePosition() >= feedLoader.getCount()) {
                    this.loadMore();
                }
            }
        }
    }

    /**
     * 重新刷新
     *
     * @return true if loading started, false if already loading
     */
    protected boolean refresh() {
        // The loader is reset before startLoading is asked to fetch.
        this.feedLoader.reset();
        return startLoading(false);
    }

    /**
     * 加载更多
     * return true if loading started, false if already loading
     */
    private boolean loadMore() {
        return startLoading(true);
    }

    /**
     * 连接请求网络数据
     */
    public boolean startLoading(final boolean loadMore) {
        // request to server
        if (hasActivity() && !this.feedLoader.isRefreshing()) {
            getSupportActivity()
                    .setSupportProgressBarIndeterminateVisibility(true);
            this.feedLoader.fetch(loadMore);
            return true;
        } else {
            return false;
        }
    }

    public void onLoadSuccess() {
        // The progress indicator is stopped whenever an activity exists, but the list and footer
        // are updated only while the view exists.
        if (hasActivity()) {
            getSupportActivity()
                    .setSupportProgressBarIndeterminateVisibility(false);
        }
        if (hasActivity() && listView != null) {
            this.loadMoreFooter.setHasMore(this.feedLoader.isHasMore());
            ((SingleTypeAdapter) this.getFeedAdapter().getAdapter())
                    .setItems(items.toArray());
            refreshContentState();
        }
    }

    public void onLoadFailure() {
        if (hasActivity()) {
            getSupportActivity()
                    .setSupportProgressBarIndeterminateVisibility(false);
        }
        // Unlike onLoadSuccess, the adapter's rows are left as they were; only the footer and the
        // visible state are updated.
        if (hasActivity() && listView != null) {
            this.loadMoreFooter.setHasMore(this.feedLoader.isHasMore());

            refreshContentState();
        }
    }

    /**
     * Create list adapter
     *
     * @return adapter
     */
    protected ListAdapter buildListAdapter() {
        // The row adapter is wrapped so the load-more footer can be attached to it; getFeedAdapter
        // unwraps it again.
        SingleTypeAdapter<E> adapter = this.createAdapter(items);
        return new HeaderFooterGridAdapter(getListView(), adapter);
    }

    protected void refreshContentState() {
        // The switch is animated only while the fragment is resumed.
        switchContent(true, isResumed());
    }

    protected abstract boolean isRefreshOnStart();

    /**
     * Get the ListView this fragment is using, will be null until after
     * {@link #onViewCreated(View, Bundle)} is called
     *
     * @return list view
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * Sync wrapped list from underlying feedLoader.
     */
    public void syncItems() {
        // With no loader yet, items gets a new empty list so the later isEmpty checks still work.
        if (feedLoader != null) {
            items = feedLoader.getItems();
        } else {
            items = new ObservableArrayList<E>();
        }
    }

    /**
     * Create underlying network request callback
     *
     * @return request handler
     */
    protected abstract ApiCallback createRequestCallback();

    /**
     * Create underlying Feed Loader
     *
     * @return Feed Loader
     */
    protected abstract PagedItemList<E> createFeedLoader();

    /**
     * Create underlying list adapter
     *
     * @param items factory constructor argument
     * @return adapter
     */
    protected abstract SingleTypeAdapter<E> createAdapter(List<E> items);

    /**
     * Get the adapter being used
     *
     * @return adapter
     */
    protected HeaderFooterGridAdapter<SingleTypeAdapter<E>> getFeedAdapter() {
        HeaderFooterGridAdapter<SingleTypeAdapter<E>> adapter = null;
        // Returns null when there is no list view. When the list's adapter is a b_2, the adapter
        // it wraps is returned; otherwise the list's adapter is cast directly.
        if (listView != null) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter instanceof com.tjerkw.slideexpandable.library.b_2) {
                com.tjerkw.slideexpandable.library.b_2 sidAdapter = (com.tjerkw.slideexpandable.library.b_2) listAdapter;
                adapter = (HeaderFooterGridAdapter<SingleTypeAdapter<E>>) sidAdapter
                        .getWrappedAdapter();
            } else {
                adapter = (HeaderFooterGridAdapter<SingleTypeAdapter<E>>) listAdapter;
            }
        }
        return adapter;
    }

    /**
     * Animate view
     *
     * @return this fragment
     */
    protected BaseListFragment<E> animateView(final View view,
                                              final boolean animate) {
        if (view != null) {
            // Fades the view in when animate is true; otherwise any running animation on it is
            // cleared.
            if (animate) {
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            } else {
                view.clearAnimation();
            }
        }
        return this;
    }

    /**
     * Show view
     *
     * @return this fragment
     */
    protected BaseListFragment<E> showView(final View view) {
        ViewUtils.setGone(view, false);
        return this;
    }

    /**
     * Hide view
     *
     * @return this fragment
     */
    protected BaseListFragment<E> hideView(final View view) {
        ViewUtils.setGone(view, true);
        return this;
    }

    /**
     * Get layout resource id
     *
     * @return layout resource id
     */
    protected abstract int getLayoutResId();

    /**
     * Update list shown
     *
     * @param shown        true to show, false to hide
     * @param animateShown true to animate, false to not animate
     * @return this fragment
     */
    public BaseListFragment<E> switchContent(final boolean shown,
                                             final boolean animateShown) {
        // Example: a first call switchContent(true, false) with contentShown false and items empty
        // hides the progress bar and the list, shows the empty text and sets contentShown. A later
        // call with the same shown value only swaps the list and the empty text to match items; it
        // neither touches the progress bar nor animates.
        if (!hasActivity()) {
            return this;
        }

        if (shown == contentShown) {
            if (shown) {
                if (items.isEmpty()) {
                    hideView(listView).showView(emptyView);
                } else {
                    hideView(emptyView).showView(listView);
                }
            }
        } else {
            contentShown = shown;
            if (shown) {
                if (!items.isEmpty()) {
                    hideView(progressBar).hideView(emptyView)
                            .animateView(listView, animateShown)
                            .showView(listView);
                } else {
                    hideView(progressBar).hideView(listView)
                            .animateView(emptyView, animateShown)
                            .showView(emptyView);
                }
            } else {
                // Passing shown false brings back the progress bar, which is used while content is
                // not ready.
                hideView(listView).hideView(emptyView)
                        .animateView(progressBar, animateShown)
                        .showView(progressBar);
            }
        }
        return this;
    }

    /**
     * Set empty text
     *
     * @param resId
     * @return this fragment
     */
    protected BaseListFragment<E> setEmptyText(final int resId) {
        // This has no effect before onViewCreated has found the empty view, or after
        // onDestroyView.
        if (emptyView != null) {
            emptyView.setText(resId);
        }
        return this;
    }

    /**
     * Called when a list item is clicked.
     * <p/>
     * Subclasses should override this method to provide the desired behaviour.
     *
     * @param l        list view
     * @param v        list item view
     * @param position position that was clicked
     * @param id       id of item that was clicked
     */
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Implements if necessary
    }

    /**
     * Called when a list item is clicked and held.
     * <p/>
     * Subclasses should override this method to provide the desired behaviour.
     *
     * @param l        list view
     * @param v        list item view
     * @param position position that was clicked
     * @param id       id of item that was clicked
     * @return true if handled, false otherwise
     */
    public boolean onListItemLongClick(ListView l, View v, int position,
                                       long id) {
        // Returning false leaves the long press unhandled, so the list treats it as not consumed.
        return false;
    }

    /**
     * Load initial data
     */
    protected abstract void loadInitialData();

    protected abstract int getFooterTextId();
}
