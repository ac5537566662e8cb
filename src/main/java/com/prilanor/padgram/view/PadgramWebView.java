/*
 * WebView subclass that reports itself as a text editor by default, takes focus on touch down and
 * up, and supplies its own horizontal-scroll check for releases before API 14.
 */
package com.prilanor.padgram.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class PadgramWebView extends WebView {
    /**
     * When true, onCheckIsTextEditor answers true whatever the WebView itself would say;
     * setOverrideOnCheckIsTextEditor switches back to the default answer.
     */
    private boolean overrideTextEditor = true;

    public PadgramWebView(Context context) {
        super(context);
    }

    public PadgramWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PadgramWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PadgramWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    private boolean canScrollHorizontallyLegacy(int direction) {

        final int offset = computeHorizontalScrollOffset();
        // Range is the scrollable distance: content 1000 px wide in a 400 px viewport gives 600.
        // At offset 0 only the positive direction can scroll, and at offset 599 or more only the
        // negative one can.
        final int range = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        // With no scrollable distance, neither direction can scroll.
        if (range == 0)
            return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (Build.VERSION.SDK_INT >= 14) {
            return super.canScrollHorizontally(direction);
        } else {
            return canScrollHorizontallyLegacy(direction);
        }

    }

    @Override
    public boolean onCheckIsTextEditor() {
        if (overrideTextEditor) {
            return true;
        } else {
            return super.onCheckIsTextEditor();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Focus is requested only when the view lacks it, on both press and release. Any
                // exception from requestFocus is ignored so the event still reaches the
                // superclass.
                if (!hasFocus()) {
                    try {
                        requestFocus();
                    } catch (Exception e) {
                        // ignore this exception
                    }
                }
                break;
        }
        // If the superclass throws, the event is reported as not handled by returning false.
        try {
            result = super.onTouchEvent(event);
        } catch (Exception e) {
        }
        return result;
    }

    public void setOverrideOnCheckIsTextEditor(boolean b) {
        overrideTextEditor = b;
    }
}
