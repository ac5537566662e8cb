/*
 * Passes each event both to the TouchTracker base and to its own MultiTouchInput. Pointer
 * positions, action and pointer count are then answered from that input.
 */
package com.prilanor.pintu.core;

import android.view.MotionEvent;

import com.prilanor.pintu.editor.MultiTouchInput;

/**
 * Multi-pointer touch input for the effects; it reads the event as MultiTouchInput does.
 */
public class MultiTouchTracker extends TouchTracker {

    private final MultiTouchInput input = new MultiTouchInput();

    @Override
    public void setEvent(MotionEvent event) {
        // The base is updated first, so the members not overridden here read the same event.
        super.setEvent(event);
        input.setEvent(event);
    }

    @Override
    public double getXAt(int pointer) {
        return input.getXAt(pointer);
    }

    @Override
    public double getYAt(int pointer) {
        return input.getYAt(pointer);
    }

    @Override
    public int getAction() {
        return input.getAction();
    }

    @Override
    public int getPointerCount() {
        return input.getPointerCount();
    }
}
