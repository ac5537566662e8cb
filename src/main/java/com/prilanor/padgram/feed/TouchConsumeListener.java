/*
 * Touch listener that reports every touch as handled, so the view's own touch handling, and with
 * it any click on that view, never runs.
 */
package com.prilanor.padgram.feed;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
    final PhotoDetailFragment fragment;

    TouchConsumeListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // just consume all touch events
        return true;
    }
}
