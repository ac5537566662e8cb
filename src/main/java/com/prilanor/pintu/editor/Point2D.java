/*
 * Mutable float 2D point, with helpers that map it through an android Matrix and measure the
 * distance and the rotation between two points around a center.
 */
package com.prilanor.pintu.editor;

import android.graphics.Matrix;

public class Point2D {
    public float x, y;

    public Point2D(float px, float py) {
        x = px;
        y = py;
    }

    public Point2D(double px, double py) {
        x = (float)px;
        y = (float)py;
    }

    public Point2D() {
        x = 0;
        y = 0;
    }

    public Point2D(Point2D pt) {
        x = pt.x;
        y = pt.y;
    }

    public void set(float px, float py) {
        x = px;
        y = py;
    }

    public void set(Point2D pt) {
        x = pt.x;
        y = pt.y;
    }

    /**
     * Uses only the affine entries and ignores the perspective row. Returns a new point and leaves
     * this one unchanged.
     */
    public Point2D transform(Matrix matrix) {
        // Returns transformed point
        float[] values = new float[9];
        matrix.getValues(values);
        float resultX = values[Matrix.MSCALE_X]*x + values[Matrix.MSKEW_X]*y + values[Matrix.MTRANS_X];
        float resultY = values[Matrix.MSKEW_Y]*x + values[Matrix.MSCALE_Y]*y + values[Matrix.MTRANS_Y];
        return new Point2D(resultX, resultY);
    }

    /**
     * Builds a fresh inverse on each call, so mapping many points through one matrix repeats the
     * inversion.
     */
    public Point2D inverseTransform(Matrix matrix) {
        // Returns inverse-transformed point
        Matrix inv = new Matrix();
        matrix.invert(inv);
        return transform(inv);
    }

    public String toString() {
        return " " + x + " " + y;
    }

    ////// Static methods ( utility functions)
    static public float distance(Point2D pt1, Point2D pt2) {
        // static method to compute distance between two points
        float dx = pt2.x-pt1.x;
        float dy = pt2.y-pt1.y;
        return (float)Math.sqrt(dx*dx + dy*dy);
    }

    /**
     * Returns the sine in x and the cosine in y of the angle turning pt1 into pt2 about center,
     * from the cross and dot products divided by both lengths. Example with center at the origin,
     * pt1 (1,0) and pt2 (0,1): x = 1 and y = 0, a quarter turn. If either point equals the center,
     * the length is zero and the division gives NaN.
     */
    static public Point2D sinCosBetween(Point2D pt1, Point2D pt2, Point2D center) {
        // Get sin and cos
        float dx1 = pt1.x - center.x;
        float dy1 = pt1.y - center.y;
        float dx2 = pt2.x - center.x;
        float dy2 = pt2.y - center.y;
        float len1 = (float)Math.sqrt(dx1*dx1 + dy1*dy1);
        float len2 = (float)Math.sqrt(dx2*dx2 + dy2*dy2);
        float len = len1*len2;
        float sA = (dx1*dy2 - dx2*dy1) / len;
        float sB = (dx1*dx2 + dy1*dy2) / len;
        return new Point2D(sA, sB);
    }
}
