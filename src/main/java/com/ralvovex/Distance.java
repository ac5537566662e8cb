/*
 * Euclidean distance helpers.
 */
package com.ralvovex;

import android.graphics.Point;

public class Distance {

    public static double distance(double x1, double y1, double x2, double y2) {
        double x = Math.abs(x1-x2);
        double y = Math.abs(y1-y2);
        // For (0,0) and (3,4): sqrt(9 + 16) = 5.
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }

    public static double distance(Point p1, Point p2) {
        // A null point yields 0 rather than an exception.
        return p1 == null || p2 == null ? 0 : distance(p1.x, p1.y, p2.x, p2.y);
    }

}
