/*
 * Reads coordinates and the pointer count from the MotionEvent by pointer index. Secondary-pointer
 * down and up actions are folded into plain ACTION_DOWN and ACTION_UP, so callers see one kind of
 * press and release.
 */
package com.prilanor.pintu.editor;

import android.view.MotionEvent;

public class MultiTouchInput extends TouchInput {
    @Override
    public double getXAt(int pointer) {
        return event.getX(pointer);
    }

    @Override
    public double getYAt(int pointer) {
        return event.getY(pointer);
    }

    @Override
    public int getPointerCount() {
        return event.getPointerCount();
    }

    @Override
    public int getAction() {
        int action = event.getAction();
        // Also matches the same action with bit 0x100 set; any other combined value passes through
        // unchanged.
        if (action == MotionEvent.ACTION_POINTER_UP || action == (MotionEvent.ACTION_POINTER_UP|0x100)) {
            action = MotionEvent.ACTION_UP;
        }
        else if (action == MotionEvent.ACTION_POINTER_DOWN || action == (MotionEvent.ACTION_POINTER_DOWN| 0x100)) {
            action = MotionEvent.ACTION_DOWN;
        }
        return action;
    }
}
