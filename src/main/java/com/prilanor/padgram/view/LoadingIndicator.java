package com.prilanor.padgram.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.HeaderFooterListAdapter;

/**
 * Simple loading indicator that automatically add/remove as footer view when
 * attached to a {@link com.prilanor.padgram.adapter.HeaderFooterListAdapter}.
 */
public class LoadingIndicator {

    private final View indicatorView;
    private final TextView messageView;

    /**
     * Null until attachTo is called; while it is null, setLoading only records the flag.
     */
    private HeaderFooterListAdapter<?> adapter;
    private boolean loading;

    public LoadingIndicator(Context context, int messageResId) {
        indicatorView = LayoutInflater.from(context).inflate(R.layout.loading_indicator, null);
        messageView = (TextView) indicatorView.findViewById(R.id.tv_loading);
        messageView.setText(messageResId);
    }

    /**
     * Attaching always adds the footer and marks loading as true, whatever the flag was before.
     */
    public LoadingIndicator attachTo(HeaderFooterListAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.addFooter(indicatorView);
        loading = true;
        return this;
    }

    public LoadingIndicator setLoading(boolean newLoading) {

        // The footer is added or removed only when the state actually changes. Calling
        // setLoading(false) twice removes it once and never tries to remove a footer that is
        // absent.
        if (loading != newLoading && adapter != null) {
            if (newLoading) {
                adapter.addFooter(indicatorView);
            } else {
                adapter.removeFooter(indicatorView);
            }
        }
        // Updated even when no adapter is attached; a later attachTo overrides it with true.
        loading = newLoading;
        return this;
    }

}
