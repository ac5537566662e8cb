package com.prilanor.pintu.core;

import android.graphics.Matrix;

import com.prilanor.pintu.editor.Point2D;

/**
 * Point2D for the effects, whose transforms give MatrixPoints back.
 */
public class MatrixPoint extends Point2D {

    public MatrixPoint() {
    }

    public MatrixPoint(float x, float y) {
        super(x, y);
    }

    public MatrixPoint(double x, double y) {
        super(x, y);
    }

    public MatrixPoint(Point2D point) {
        super(point);
    }

    @Override
    public MatrixPoint transform(Matrix matrix) {
        return new MatrixPoint(super.transform(matrix));
    }

    @Override
    public MatrixPoint inverseTransform(Matrix matrix) {
        return new MatrixPoint(super.inverseTransform(matrix));
    }

    /**
     * The point through the matrix, as transform.
     */
    public MatrixPoint map(Matrix matrix) {
        return transform(matrix);
    }

    /**
     * Sine (x) and cosine (y) of the matrix's rotation.
     */
    public static MatrixPoint fromMatrix(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        double scale = Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        if (scale == 0) {
            return new MatrixPoint(0f, 1f);
        }
        return new MatrixPoint(values[Matrix.MSKEW_Y] / scale, values[Matrix.MSCALE_X] / scale);
    }
}
