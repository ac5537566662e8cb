/*
 * Provides a reusable screen with a pull-to-refresh grid backed by a PaginatedList loader. It
 * switches between a progress bar, empty text and the grid, and can show an ad banner and a
 * collage button. Subclasses supply the adapter, loader, layout, first-page load and async task,
 * and the listener classes in this package route grid events back into requestLoad and the item
 * hooks. Lifecycle order matters: onCreate reads the layout id, onCreateView inflates it,
 * onViewCreated wires views and restores the loader, and onActivityCreated shows kept items or
 * starts the first refresh. Across recreation, loader state goes into the Bundle and a running
 * task is parked in the application cache.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;
import com.http.async.callback.AsyncCallback;
import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.prilanor.iap.util.PurchaseState;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.PaginatedList;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.AppConfig;
import com.prilanor.padgram.util.AppSettings;
import com.prilanor.padgram.util.ItemList;
import com.prilanor.padgram.util.Logger;

import java.io.Serializable;
import java.util.List;

import org.pritera.entity.common.Pagination;

/**
 * Base fragment showing a paginated, pull-to-refresh grid of items.
 */
public abstract class BaseGridFragment<E> extends BaseFragment {

    protected GridView gridView;
    protected TextView emptyView;
    /**
     * True while the grid or empty text is on screen instead of the progress bar; reset in
     * onDestroyView so a recreated view starts from the progress state.
     */
    protected boolean contentShown;
    protected ProgressBar progressBar;
    /**
     * Source for the adapter; syncItemsFromLoader replaces this reference rather than merging into
     * it.
     */
    protected ItemList<E> items = new ItemList<>();
    protected PullToRefreshGridView refreshGrid;
    protected AppBrainBanner banner;
    protected GestureDetector gestureDetector;
    /**
     * Created only when null in onViewCreated, so it outlives a destroyed view and is reused when
     * the view is rebuilt.
     */
    protected PaginatedList<E> dataLoader = null;
    protected ImageView collageButton = null;
    protected int layoutResId;
    /**
     * Loader task for this screen; onViewCreated sets its tag to dataLoader when it comes back
     * from the cache, and onDestroyView clears the tag.
     */
    protected AsyncCallback loaderTask = null;
    private RelativeLayout adsLayout;
    /**
     * Cache key of loaderTask in the application object, set on save and restore and used by
     * onDestroyView to evict the entry.
     */
    protected String loaderKey = null;
    private ImageView closeAdIcon;

    protected abstract SingleTypeAdapter<E> createAdapter(List<E> items);

    protected abstract PaginatedList<E> createLoader();

    protected abstract int getLayoutResId();

    protected abstract void loadFirstPage();

    protected abstract AsyncCallback createTask();

    protected BaseGridFragment<E> setEmptyText(final int resId) {

        if (this.emptyView != null)
            this.emptyView.setText(resId);

        return this;
    }

    /**
     * When the requested state equals the current one, only the grid/empty choice is redone, and
     * only when shown; this lets finishRefresh move from empty text to the grid after items arrive
     * without a second fade. Otherwise the other two views are hidden and the target is optionally
     * faded in. Nothing changes while detached from an activity.
     */
    public BaseGridFragment<E> setContentShown(final boolean shown, final boolean animate) {
        if (!hasActivity()) {
            return this;
        }

        if (shown == this.contentShown) {
            if (shown)
                if (items.isEmpty()) {
                    hideView(refreshGrid).showView(emptyView);
                } else {
                    hideView(emptyView).showView(refreshGrid);
                }
            return this;

        }

        this.contentShown = shown;
        if (shown)
            if (!items.isEmpty()) {
                hideView(progressBar).hideView(emptyView).animateView(refreshGrid, animate)
                        .showView(refreshGrid);
            } else {
                hideView(progressBar).hideView(refreshGrid).animateView(emptyView, animate)
                        .showView(emptyView);
            }
        else
            hideView(refreshGrid).hideView(emptyView).animateView(progressBar, animate).showView(progressBar);
        return this;
    }

    /**
     * A false flag clears the view's animation, which also stops a fade that is still running.
     */
    private BaseGridFragment<E> animateView(final View view, final boolean animate) {
        if (view != null)
            if (animate)
                view.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        android.R.anim.fade_in));
            else
                view.clearAnimation();

        return this;
    }

    private BaseGridFragment<E> showView(final View view) {
        ViewUtils.setGone(view, false);
        return this;
    }

    private BaseGridFragment<E> hideView(final View view) {
        ViewUtils.setGone(view, true);
        return this;
    }

    /**
     * With loadMore false this only smooth-scrolls. With loadMore true it copies the loader's
     * items into the adapter, restores hasMore (true when the key is missing) and pagination from
     * savedState if given, and then posts the selection so it runs on a later UI-thread pass,
     * after the new items are set.
     */
    public void scrollToItem(final int position, final boolean loadMore, final Bundle savedState) {
        if (!hasActivity() || gridView == null)
            return;

        if (!loadMore) {
            gridView.smoothScrollToPosition(position);
        } else {
            syncItemsFromLoader();
            getAdapter().setItems(items.toArray());
            if (savedState != null) {
                dataLoader.setHasMore(savedState.getBoolean("com.prilanor.padgram.extra.LOADER_HASMORE", true));
                Serializable serializable = savedState.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION");
                if (serializable != null) {
                    dataLoader.setPagination((Pagination) serializable);
                }
            }

            gridView.post(new SelectPositionTask(this, position));
        }
    }

    protected void attachAdapter(final Activity activity, final GridView grid) {
        grid.setAdapter(buildAdapter());
    }

    /**
     * Ad views are looked up only when ads are enabled and not purchased; otherwise the references
     * are nulled, which turns every ad show/hide helper below into a no-op.
     */
    protected void setupAds(View view) {
        if (!PurchaseState.removeAdsPurchased && AppConfig.showAds) {
            adsLayout = (RelativeLayout) view.findViewById(R.id.rl_ads);
            closeAdIcon = (ImageView) view.findViewById(R.id.iv_close_icon);
            banner = (AppBrainBanner) view.findViewById(R.id.ab_ads);
            if (closeAdIcon != null) {
                closeAdIcon.setOnClickListener(new CloseAdClickListener(this));
            }
        } else {
            banner = null;
            adsLayout = null;
            closeAdIcon = null;
        }
    }

    /**
     * The detector is built lazily and only when the host activity is itself an OnGestureListener;
     * in any other case the touch is reported as unhandled, so the grid processes it normally.
     */
    protected boolean handleTouch(MotionEvent event) {
        boolean handled = false;
        if (getActivity() instanceof GestureDetector.OnGestureListener) {
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(getActivity(),
                        (GestureDetector.OnGestureListener) getActivity());
            }
            handled = gestureDetector.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * Refused while detached or while a load-more is running. Otherwise it shows the action bar
     * spinner, passes the flag to requestPage and returns true. dataLoader must already exist.
     */
    protected boolean requestLoad(boolean more) {
        boolean canRequest = false;
        if (hasActivity() && !dataLoader.isLoadingMore()) {
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
            dataLoader.requestPage(more);
            canRequest = true;
        }
        return canRequest;
    }

    public boolean refreshData() {
        return requestLoad(false);
    }

    public boolean loadMore() {
        return requestLoad(true);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Ads and the collage button start hidden and appear only once content is shown.
        hideAdsIfFree();
        hideCollage();
        hideView(refreshGrid);
        hideView(emptyView);

        // Items kept on this instance or restored in onViewCreated are shown at once without a
        // fade; an empty list starts a first-page request instead.
        if (!items.isEmpty()) {
            // load cached items
            setContentShown(true, false);
            showAdsIfFree();
            showCollage();
        } else {
            refreshData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here so onCreateView can inflate the subclass layout.
        this.layoutResId = getLayoutResId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutResId, null);
    }

    /**
     * Runs when a load completes. It restores the pull mode that GridLastItemListener may have set
     * to MANUAL_REFRESH_ONLY, stops the pull indicator and spinner, pushes the current items to
     * the adapter and shows content with ads and collage.
     */
    public void finishRefresh() {
        if (!hasActivity() || refreshGrid == null) {
            return;
        }

        refreshGrid.setMode(getPullMode());
        refreshGrid.onRefreshComplete();
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
        getAdapter().setItems(items.toArray());
        showContent();
        showAdsIfFree();
        showCollage();
    }

    /**
     * The fragment instance can outlive its view, so view references are dropped here while the
     * loader and items are kept.
     */
    @Override
    public void onDestroyView() {
        contentShown = false;
        emptyView = null;
        progressBar = null;
        gridView = null;
        refreshGrid = null;
        banner = null;

        // Detaches the task from the loader by clearing its tag.
        if (loaderTask != null) {
            loaderTask.setTag(null);
        }

        // The cached task is evicted only when no load-more is running; a running one stays cached
        // so onViewCreated can reclaim it through loaderKey.
        if (dataLoader != null && !dataLoader.isLoadingMore() && loaderKey != null) {
            PadgramApplication app = (PadgramApplication) getActivity().getApplication();
            app.removeCached(loaderKey);
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideAdsIfPaid();
        if (!AppSettings.showCollageButton) {
            hideCollage();
        } else if (contentShown) {
            showCollage();
        }
    }

    /**
     * Keys and getters are paired as written, and onViewCreated reads them back the same way:
     * HASRUN holds isLoadingMore, LOADMORE holds isRefreshing. Any change must be made in both
     * places.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (dataLoader != null) {
            outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASRUN", dataLoader.isLoadingMore());
            outState.putBoolean("com.prilanor.padgram.extra.LOADER_LOADMORE", dataLoader.isRefreshing());
            outState.putBoolean("com.prilanor.padgram.extra.LOADER_HASMORE", dataLoader.hasMore());
            outState.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA", dataLoader.getItems());
            // A running task is parked in the application cache under the string of its hash code,
            // for example 12345 becomes "12345", and that key is saved under LOADER_HANDLER for
            // the next onViewCreated.
            if (dataLoader.isLoadingMore() && loaderTask != null) {
                String key = Integer.toString(loaderTask.hashCode());
                loaderKey = key;
                outState.putString("com.prilanor.padgram.extra.LOADER_HANDLER", key);
                PadgramApplication app = (PadgramApplication) getActivity().getApplication();
                app.putCached(key, loaderTask);
                Logger.log("====================================== onSaveInstanceState keykeykey : " + key);
            }
            if (dataLoader.getPagination() != null) {
                outState.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION", dataLoader.getPagination());
            }
        }

    }

    /**
     * Wires the grid, its refresh, last-item, touch and click listeners, pull sounds, padding and
     * selector, then ads and collage. It then creates or restores the loader and attaches the
     * adapter.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshGrid = (PullToRefreshGridView) view.findViewById(android.R.id.list);
        refreshGrid.setMode(getPullMode());
        gridView = refreshGrid.getRefreshableView();
        gridView.setOnTouchListener(new GridTouchListener(this));
        refreshGrid.setScrollingWhileRefreshingEnabled(true);
        refreshGrid.setOnRefreshListener(new GridRefreshListener(this));
        refreshGrid.setOnLastItemVisibleListener(new GridLastItemListener(this));

        // play sounds on pull events
        final com.handmark.pulltorefresh.library.extras.SoundPullEventListener<GridView> soundListener =
                new com.handmark.pulltorefresh.library.extras.SoundPullEventListener<GridView>(getActivity());
        soundListener.addSoundEvent(com.handmark.pulltorefresh.library.PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.pull_sound);

        soundListener.addSoundEvent(com.handmark.pulltorefresh.library.PullToRefreshBase.State.REFRESHING, R.raw.refreshing_sound);

        refreshGrid.setOnPullEventListener(soundListener);

        int spacing = getHorizontalSpacing();
        int verticalSpacing = getVerticalSpacing();
        // Horizontal spacing on both sides and vertical spacing on top only; the bottom stays at
        // zero.
        gridView.setPadding(spacing, verticalSpacing, spacing, 0);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));
        // A transparent selector removes the default press highlight on grid cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        setupAds(view);
        setupCollage(view);

        // The loader is built only on first view creation; a rebuilt view reuses the existing one
        // and skips restoration.
        if (dataLoader == null) {
            dataLoader = createLoader();

            if (savedInstanceState != null) {
                Serializable serializable = savedInstanceState.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_DATA");
                if (serializable != null) {
                    // Any failure while restoring items, such as a stored value of another type,
                    // is swallowed and leaves the loader without cached items.
                    try {
                        ItemList<E> cachedItems = (ItemList<E>) serializable;
                        if (cachedItems != null) {
                            dataLoader.replaceItems(cachedItems);
                        }
                    } catch (Exception e) {

                    }
                }

                serializable = savedInstanceState.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_PAGINATION");
                if (serializable != null) {
                    dataLoader.setPagination((Pagination) serializable);
                }
                dataLoader.setLoadingMore(savedInstanceState.getBoolean("com.prilanor.padgram.extra.LOADER_HASRUN"));
                dataLoader.setRefreshing(savedInstanceState.getBoolean("com.prilanor.padgram.extra.LOADER_LOADMORE"));
                dataLoader.setHasMore(savedInstanceState.getBoolean("com.prilanor.padgram.extra.LOADER_HASMORE"));
                syncItemsFromLoader();
                if (dataLoader.isLoadingMore()) {
                    PadgramApplication app = (PadgramApplication) getActivity().getApplication();
                    loaderKey = savedInstanceState.getString("com.prilanor.padgram.extra.LOADER_HANDLER");
                    if (loaderKey != null) {
                        loaderTask = app.getCached(loaderKey);
                    }
                    // If the cached task is gone, loadingMore is cleared, because requestLoad and
                    // the grid listeners all refuse new loads while it is true.
                    if (loaderTask == null) {
                        dataLoader.setLoadingMore(false);
                    }
                }

            } else {
                loadFirstPage();
            }

        }

        // A reclaimed task is re-tagged with the current loader; otherwise a fresh task is
        // created.
        if (loaderTask != null) {
            loaderTask.setTag(dataLoader);
        } else {
            loaderTask = createTask();
        }

        attachAdapter(getActivity(), getGridView());

    }

    protected int getHorizontalSpacing() {
        return getResources().getDimensionPixelOffset(R.dimen.grid_margin);
    }

    protected int getVerticalSpacing() {
        return getResources().getDimensionPixelOffset(R.dimen.grid_vertical_spacing);
    }

    /**
     * BOTH enables pull-down refresh and pull-up load-more through GridRefreshListener; subclasses
     * may narrow it.
     */
    protected com.handmark.pulltorefresh.library.PullToRefreshBase.Mode getPullMode() {
        return com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH;
    }

    /**
     * Item hook called by GridItemClickListener only while attached; the base version does
     * nothing.
     */
    public void onItemClicked(final GridView gridView, final View view, final int position, final long id) {
    }

    /**
     * Used on resume to hide the banner once ads are removed by purchase during the session.
     */
    protected void hideAdsIfPaid() {
        if (PurchaseState.removeAdsPurchased && adsLayout != null) {
            hideView(adsLayout);
        }
    }

    /**
     * Hides the banner for non-purchasers while content is hidden or a page is loading;
     * showAdsIfFree brings it back.
     */
    protected void hideAdsIfFree() {
        if (!PurchaseState.removeAdsPurchased && adsLayout != null) {
            hideView(adsLayout);
        }
    }

    protected void showAdsIfFree() {
        if (!PurchaseState.removeAdsPurchased && adsLayout != null) {
            showView(adsLayout);
        }
    }

    public void hideAds() {
        if (adsLayout != null) {
            hideView(adsLayout);
        }
    }

    public void onAdClick(View view) {
    }

    protected void setupCollage(View view) {
        collageButton = (ImageView) view.findViewById(R.id.iv_collage);
        if (collageButton != null) {
            collageButton.setOnClickListener(new CollageClickListener(this));
        }
    }

    public void onCollageClick(View view) {

    }

    protected void hideCollage() {
        if (collageButton != null) {
            hideView(collageButton);
        }
    }

    protected void showCollage() {
        if (collageButton != null && AppSettings.showCollageButton) {
            showView(collageButton);
        }
    }

    public boolean onItemLongClicked(GridView gridView, View view, int position, long id) {
        return false;
    }

    /**
     * Same reset as finishRefresh, but it does not touch adapter items or the collage button, so
     * what was already loaded stays on screen.
     */
    public void onLoadError(Throwable exception) {
        if (hasActivity() && refreshGrid != null) {
            refreshGrid.setMode(getPullMode());
            refreshGrid.onRefreshComplete();
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
            showContent();
            showAdsIfFree();
        }

    }

    /**
     * The adapter gets the items reference current at build time; a later syncItemsFromLoader
     * swaps the field, so new data reaches the grid through setItems in finishRefresh or
     * scrollToItem.
     */
    protected SingleTypeAdapter<E> buildAdapter() {
        final List<E> loaded = this.items;

        return createAdapter(loaded);
    }

    /**
     * The fade runs only while resumed, so restoring content before resume does not animate.
     */
    protected void showContent() {
        setContentShown(true, isResumed());
    }

    /**
     * Clears loader state, switches to the progress bar with a fade through reload(false), then
     * requests the first page.
     */
    public void resetLoader() {
        dataLoader.reset();
        reload(false);
        requestLoad(false);
    }

    public GridView getGridView() {
        return this.gridView;
    }

    public List<E> getLoadedItems() {
        return dataLoader != null ? dataLoader.getItems() : null;
    }

    public PaginatedList<E> getLoader() {
        return dataLoader;
    }

    public BaseGridFragment<E> reload(boolean shown) {
        return setContentShown(shown, true);
    }

    @SuppressWarnings("unchecked")
    protected SingleTypeAdapter<E> getAdapter() {
        // Unchecked cast that relies on attachAdapter having set a SingleTypeAdapter; null once
        // the view is gone.
        return gridView != null ? (SingleTypeAdapter<E>) gridView.getAdapter() : null;
    }

    protected BaseGridFragment<E> notifyDataChanged() {
        final SingleTypeAdapter<E> adapter = getAdapter();
        if (adapter != null)
            adapter.notifyDataSetChanged();

        return this;
    }

    /**
     * With no loader, items becomes an empty list rather than null, so isEmpty checks elsewhere
     * stay valid.
     */
    public void syncItemsFromLoader() {
        if (dataLoader != null) {
            items = dataLoader.getItems();
        } else {
            items = new ItemList<E>();
        }
    }
}
