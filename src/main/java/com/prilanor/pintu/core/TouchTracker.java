package com.prilanor.pintu.core;

import android.view.MotionEvent;

import com.prilanor.pintu.editor.TouchInput;

/**
 * Single-pointer touch input for the effects; it is TouchInput.
 */
public class TouchTracker extends TouchInput {

    public void update(MotionEvent event) {
        setEvent(event);
    }

    public float getX(int pointer) {
        return (float) getXAt(pointer);
    }

    public float getY(int pointer) {
        return (float) getYAt(pointer);
    }
}
