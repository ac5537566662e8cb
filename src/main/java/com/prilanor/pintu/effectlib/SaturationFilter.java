package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Colour saturation of a mutable bitmap, in place: 0 grey, 50 unchanged, 100 twice as strong.
 */
public class SaturationFilter {

    public static void apply(Bitmap bitmap, int saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation / 50f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(bitmap).drawBitmap(bitmap, 0, 0, paint);
    }
}
