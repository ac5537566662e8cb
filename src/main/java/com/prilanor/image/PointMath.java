package com.prilanor.image;

import com.prilanor.pintu.editor.TouchInput;

/**
 * Distances and angles of touch points.
 */
public class PointMath {

    public static double distance(int x1, int y1, int x2, int y2) {
        return Math.hypot(x1 - x2, y1 - y2);
    }

    /**
     * Distance between the first two pointers.
     */
    public static double pointerDistance(TouchInput touch) {
        return Math.hypot(touch.getXAt(0) - touch.getXAt(1), touch.getYAt(0) - touch.getYAt(1));
    }

    /**
     * Angle of the line from the first pointer to the second, in degrees.
     */
    public static double pointerAngle(TouchInput touch) {
        return Math.toDegrees(Math.atan2(touch.getYAt(1) - touch.getYAt(0), touch.getXAt(1) - touch.getXAt(0)));
    }
}
