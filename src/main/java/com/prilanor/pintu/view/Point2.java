package com.prilanor.pintu.view;

import android.graphics.Matrix;

import com.prilanor.pintu.editor.Point2D;

/**
 * Point2D under the names the sticker code uses: map and inverseMap are transform and
 * inverseTransform, rotation is sinCosBetween.
 */
public class Point2 extends Point2D {

    public Point2() {
    }

    public Point2(float x, float y) {
        super(x, y);
    }

    public Point2(double x, double y) {
        super(x, y);
    }

    public Point2(Point2D point) {
        super(point);
    }

    public Point2 map(Matrix matrix) {
        return new Point2(transform(matrix));
    }

    public Point2 inverseMap(Matrix matrix) {
        return new Point2(inverseTransform(matrix));
    }

    public static Point2 rotation(Point2 from, Point2 to, Point2 center) {
        return new Point2(sinCosBetween(from, to, center));
    }
}
