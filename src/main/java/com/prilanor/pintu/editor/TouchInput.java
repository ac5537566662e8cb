/*
 * Wraps the current MotionEvent for the single-pointer case: it always reports one pointer and
 * returns the primary coordinates for any pointer index, and MultiTouchInput overrides these for
 * multi-touch. setEvent must be called before any getter.
 */
package com.prilanor.pintu.editor;

import android.view.MotionEvent;

public class TouchInput {
    protected MotionEvent event;

    public void setEvent(MotionEvent e) {
        event = e;
    }

    public float getX() {
        return event.getX();
    }

    public float getY() {
        return event.getY();
    }

    public float getRawY() {
        return event.getRawY();
    }

    public double getXAt(int pointer) {
        return event.getX();
    }

    public double getYAt(int pointer) {
        return event.getY();
    }

    public int getAction() {
        return event.getAction();
    }

    public int getPointerCount() {
        return 1;
    }
}
