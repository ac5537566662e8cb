/*
 * Runs a paged list dialog. onCreateDialog binds the views, creates the loader only once, builds a
 * fresh handler and adapter, and shows a footer while more pages exist. onActivityCreated either
 * shows items already held or starts the first fetch, and onScroll asks for the next page when the
 * last visible row reaches the loaded count. syncItems and updateAdapter are public so a page
 * result can copy the loader's items into items and switch between progress bar, list and empty
 * text.
 */
package com.prilanor.padgram.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.github.kevinsawicki.wishlist.ViewUtils;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.HeaderFooterListAdapter;
import com.prilanor.padgram.adapter.PagedItemList;
import com.prilanor.padgram.view.LoadingIndicator;

import java.util.Collections;
import java.util.List;

/**
 * Base of the dialogs that show a list filled page by page from the private API (as
 * feed.PagedListDialogFragment is for the v1 API): a progress bar until the first page, then the
 * list or the empty text, with a loading footer while the loader has more pages; scrolling to the
 * end fetches the next page. Subclasses give the loader, its callback and the row adapter.
 */
public abstract class AbstractFeedFragment<E> extends MessageDialogFragment implements AbsListView.OnScrollListener {

    /**
     * Starts as an immutable empty list so isEmpty and toArray work before the first sync;
     * syncItems replaces it with the loader's list.
     */
    protected List<E> items = Collections.emptyList();
    protected PagedItemList<E> loader;
    protected ApiCallback loaderHandler;

    private ListView listView;
    private ProgressBar progressBar;
    private TextView emptyView;
    private LoadingIndicator loadingIndicator;

    /** Message resource of the loading footer. */
    protected abstract int getFooterLayout();

    /**
     * When true and no items are held, onActivityCreated resets the loader and fetches the first
     * page.
     */
    protected abstract boolean shouldLoadOnStart();

    protected abstract SingleTypeAdapter<E> buildAdapter(List<E> items);

    protected abstract int getLayoutResId();

    protected abstract void initLoader();

    protected abstract ApiCallback createHandler();

    protected abstract PagedItemList<E> createLoader();

    public void onItemClicked(ListView listView, View v, int position, long id) {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = createDialog();
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), this);
        View content = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);
        listView = (ListView) content.findViewById(android.R.id.list);
        progressBar = (ProgressBar) content.findViewById(R.id.pb_loading);
        emptyView = (TextView) content.findViewById(android.R.id.empty);
        // List and empty text start hidden, so only the progress bar shows until updateAdapter
        // runs.
        ViewUtils.setGone(listView, true);
        ViewUtils.setGone(emptyView, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(listView, view, position, id);
            }
        });
        // The loader is a field that outlives the view, so a recreated dialog keeps the pages
        // already loaded; the handler, by contrast, is rebuilt every time.
        if (loader == null) {
            loader = createLoader();
            initLoader();
        }
        loaderHandler = createHandler();
        // Must run before buildAdapter so the adapter starts with the loader's current items.
        syncItems();
        listView.setAdapter(new HeaderFooterListAdapter<SingleTypeAdapter<E>>(listView, buildAdapter(items)));
        loadingIndicator = new LoadingIndicator(getActivity(), getFooterLayout());
        // getAdapter reads listView's adapter, so the footer can only attach after setAdapter
        // above.
        loadingIndicator.attachTo(getAdapter());
        loadingIndicator.setLoading(loader.isHasMore());
        listView.setOnScrollListener(this);
        dialog.setView(content);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Items held from an earlier view are shown at once instead of being fetched again;
        // fetch(false) asks for a first page, while onScroll uses fetch(true) for the next one.
        if (!items.isEmpty()) {
            updateAdapter();
        } else if (shouldLoadOnStart()) {
            loader.reset();
            loader.fetch(false);
        }
    }

    @Override
    public void onDestroyView() {
        // After this, onScroll and updateAdapter see a null listView and return early, and
        // setEmptyText skips the null emptyView.
        listView = null;
        progressBar = null;
        emptyView = null;
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 items loaded, a last visible position of 20 lies past the loaded rows, for
        // example on the footer, so the next page is requested; the isRefreshing check keeps
        // repeated scroll events from starting duplicate fetches.
        if (isAttached() && listView != null && loader.isHasMore() && !loader.isRefreshing()
                && listView.getLastVisiblePosition() >= loader.getCount()) {
            loader.fetch(true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    protected boolean isAttached() {
        return getActivity() != null;
    }

    public void syncItems() {
        items = loader.getItems();
    }

    /**
     * Hands the loaded items to the list and shows it, or the empty text when there are none.
     */
    public void updateAdapter() {
        if (!isAttached() || listView == null) {
            return;
        }
        // getAdapter returns the header/footer wrapper; its inner adapter receives the items as an
        // array.
        getAdapter().getAdapter().setItems(items.toArray());
        updateFooter();
        ViewUtils.setGone(progressBar, true);
        // Exactly one of list and empty text is visible from here on, and the progress bar stays
        // hidden after the first update.
        ViewUtils.setGone(listView, items.isEmpty());
        ViewUtils.setGone(emptyView, !items.isEmpty());
    }

    public void updateFooter() {
        if (loadingIndicator != null) {
            loadingIndicator.setLoading(loader.isHasMore());
        }
    }

    protected void setEmptyText(int resId) {
        if (emptyView != null) {
            emptyView.setText(resId);
        }
    }

    @SuppressWarnings("unchecked")
    private HeaderFooterListAdapter<SingleTypeAdapter<E>> getAdapter() {
        // Unchecked cast that holds only because onCreateDialog installs a
        // HeaderFooterListAdapter; callable only while listView is set.
        return (HeaderFooterListAdapter<SingleTypeAdapter<E>>) listView.getAdapter();
    }
}
