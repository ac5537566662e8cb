/*
 * Passes every touch on the grid to BaseGridFragment.handleTouch; a true result consumes the
 * event, so the grid does not also scroll.
 */
package com.prilanor.padgram.feed;

import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener {

    final BaseGridFragment fragment;

    GridTouchListener(BaseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = fragment.handleTouch(event);
        return handled;
    }
}
