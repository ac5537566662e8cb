/*
 * A centered row (LinearLayout's default horizontal orientation) holding a 24 dp spinner and a
 * text, with 12 dp padding. showLoading shows only the spinner; showNoMore and showRetry hide it
 * and show the builder's text, differing only in whether a tap calls the RetryListener. The
 * constructor is private, so footers come from LoadingFooterBuilder.build, which copies the text
 * ids and listener onto a footer that the constructor has already put in the loading state.
 */
package com.prilanor.padgram.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilanor.padgram.util.DisplayUtils;

/**
 * List footer with three states: a spinner while the next page loads, a "no more" text, and a
 * retry text that calls its RetryListener when tapped. Made with a LoadingFooterBuilder.
 */
public class LoadingFooter extends LinearLayout {

    public interface RetryListener {
        void onRetry();
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * String resource ids, 0 unless the builder set them.
     */
    private int retryText;
    private int noMoreText;
    private RetryListener retryListener;
    private boolean loading;
    /**
     * True only after showRetry; showLoading and showNoMore reset it, so taps in those states do
     * nothing.
     */
    private boolean retry;

    private LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dpToPx(context, 12f);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(DisplayUtils.dpToPx(context, 24f), DisplayUtils.dpToPx(context, 24f)));
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retry && retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        // Every new footer starts in the loading state.
        showLoading();
    }

    /**
     * True from showLoading until showNoMore or showRetry.
     */
    public boolean isLoading() {
        return loading;
    }

    public void showLoading() {
        loading = true;
        retry = false;
        progressBar.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    public void showNoMore() {
        showText(noMoreText, false);
    }

    public void showRetry() {
        showText(retryText, true);
    }

    /**
     * Shared by both text states; the flag decides whether a tap retries.
     */
    private void showText(int resId, boolean retry) {
        loading = false;
        this.retry = retry;
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(resId);
    }

    public static class LoadingFooterBuilder {

        private final Context context;
        private int retryText;
        private int noMoreText;
        private RetryListener retryListener;

        public LoadingFooterBuilder(Context context) {
            this.context = context;
        }

        public LoadingFooterBuilder setRetryText(int resId) {
            retryText = resId;
            return this;
        }

        public LoadingFooterBuilder setNoMoreText(int resId) {
            noMoreText = resId;
            return this;
        }

        public LoadingFooterBuilder setRetryListener(RetryListener listener) {
            retryListener = listener;
            return this;
        }

        public LoadingFooter build() {
            LoadingFooter footer = new LoadingFooter(context);
            // Set after construction; this is safe only because showLoading in the constructor
            // reads none of these fields.
            footer.retryText = retryText;
            footer.noMoreText = noMoreText;
            footer.retryListener = retryListener;
            return footer;
        }
    }
}
