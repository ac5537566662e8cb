package com.prilanor.pintu.view;

import android.view.MotionEvent;

import com.prilanor.pintu.editor.TouchInput;

/**
 * Single-pointer touch input for the brush and the collage pieces; it is TouchInput.
 */
public class TouchEvent extends TouchInput {

    public void update(MotionEvent event) {
        setEvent(event);
    }
}
