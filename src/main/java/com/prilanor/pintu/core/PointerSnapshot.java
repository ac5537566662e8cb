package com.prilanor.pintu.core;

import com.prilanor.pintu.editor.GestureEvent;

/**
 * A gesture step handed from an effect's touch handling to the canvas; it is GestureEvent.
 */
public class PointerSnapshot extends GestureEvent {

    public PointerSnapshot(int pointerCount, MatrixPoint first, MatrixPoint second, boolean pointerUp) {
        super(pointerCount, first, second, pointerUp);
    }
}
