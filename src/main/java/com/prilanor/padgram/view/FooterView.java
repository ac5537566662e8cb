package com.prilanor.padgram.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.HeaderFooterGridAdapter;

/**
 * The "loading more" footer of a {@link HeaderFooterGridAdapter}, like {@link LoadingIndicator}
 * for the list adapter: it is in the list while loading, or while the loader has more pages.
 */
public class FooterView {

    private final View footerView;

    private HeaderFooterGridAdapter<?> adapter;
    private boolean loading;

    public FooterView(Activity activity, int messageResId) {
        footerView = LayoutInflater.from(activity).inflate(R.layout.loading_indicator, null);
        TextView messageView = (TextView) footerView.findViewById(R.id.tv_loading);
        messageView.setText(messageResId);
    }

    /**
     * Attaching adds the footer and marks loading, so it shows right away.
     */
    public FooterView attachTo(HeaderFooterGridAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.addFooter(footerView);
        loading = true;
        return this;
    }

    public FooterView setLoading(boolean newLoading) {
        if (loading != newLoading && adapter != null) {
            if (newLoading) {
                adapter.addFooter(footerView);
            } else {
                adapter.removeFooter(footerView);
            }
        }
        loading = newLoading;
        return this;
    }

    public FooterView setHasMore(boolean hasMore) {
        return setLoading(hasMore);
    }
}
