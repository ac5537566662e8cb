package com.prilanor.pintu.editor;

/**
 * One step of a touch gesture for ScreenControl: how many pointers are down, where the first two
 * are, and whether the gesture ends with it.
 */
public class GestureEvent {
    public int pointerCount;
    public Point2D first;
    public Point2D second;
    public boolean pointerUp;

    public GestureEvent(int pointerCount, Point2D first, Point2D second, boolean pointerUp) {
        this.pointerCount = pointerCount;
        this.first = first;
        this.second = second;
        this.pointerUp = pointerUp;
    }
}
