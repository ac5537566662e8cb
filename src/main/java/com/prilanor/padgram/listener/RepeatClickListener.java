/*
 * Turns a held press into repeated clicks. On ACTION_DOWN onTouch records the view, clicks once
 * and schedules the runnable. The runnable reschedules itself before each further click. Up,
 * cancel and outside actions remove it and clear downView, which the runnable checks so a post
 * that still runs does nothing.
 */
package com.prilanor.padgram.listener;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that clicks once on press and, while the finger stays down, again after
 * initialInterval ms and then every normalInterval ms (the emoji backspace key).
 */
public class RepeatClickListener implements View.OnTouchListener {

    /**
     * Bound to the looper of the thread that creates the listener; the runnable and its repeated
     * clicks run there.
     */
    private final Handler handler = new Handler();
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View downView;

    private final Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            if (downView == null) {
                return;
            }
            // Posting before the click starts the next delay now, so a slow click does not stretch
            // the interval.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(downView);
        }
    };

    public RepeatClickListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downView = view;
                // Removing first keeps a second down from stacking two repeat chains.
                handler.removeCallbacks(handlerRunnable);
                handler.postDelayed(handlerRunnable, initialInterval);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                handler.removeCallbacks(handlerRunnable);
                downView = null;
                return true;
        }
        return false;
    }

}
