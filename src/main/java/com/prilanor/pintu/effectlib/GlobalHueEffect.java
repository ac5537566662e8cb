/*
 * Adjusts the hue of the preview from a degree bar. Only the finished bar value triggers
 * rendering. When the bar is released, onProgressFinished rebuilds the preview from the source
 * bitmap, runs the blue curve pass over its pixels, and then rotates the hue in place with
 * applyHue. applyHue converts an integer degree into radians, with 180 meaning no rotation.
 * setHueRotation uses that angle to fill a ColorMatrix, and a Paint applies the matrix while the
 * bitmap is redrawn onto itself. The ageing effect also calls the static applyHue.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.prilanor.pintu.drawing.DegreeBarController;
import com.prilanor.pintu.layout.GridLayout;
import com.prilanor.pintu.layout.LayoutManager;
import com.prilanor.pintu.photogeeker.Diagnostics;

/**
 * 色相
 */
public class GlobalHueEffect extends GlobalEffect {

    @Override
    public void setupEffect() {
        super.setupEffect();
        GridLayout gridLayout = (GridLayout) LayoutManager.getInstance().getSeekBarLayout();

        // The bar starts at 50 and reports back to this effect through onProgressChanged and
        // onProgressFinished.
        new DegreeBarController(gridLayout, this, 50);
        // onProgressChanged is empty, so this call renders nothing; the preview only changes once
        // onProgressFinished runs.
        onProgressChanged(25);
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    // /////////////////render codes////////////////////////
    public static void applyHue(Bitmap dstImage, int degree) {

        Canvas canvas = new Canvas();
        Paint paint = new Paint();

        // Color Matrix
        ColorMatrix colorMatrix = new ColorMatrix();
        // Maps the degree to radians around 180. For example, 180 gives 0, 360 gives π, and 40 (as
        // the ageing effect passes) gives (40 - 180) / 180 * π ≈ -2.44.
        setHueRotation(colorMatrix, (float) ((degree - 180.0) / 180 * Math.PI));
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(
                colorMatrix);
        paint.setColorFilter(colorMatrixColorFilter);
        // The canvas draws into the same bitmap it reads from, so the filtered result replaces the
        // pixels in place.
        canvas.setBitmap(dstImage);
        try {
            canvas.drawBitmap(dstImage, 0, 0, paint);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            Diagnostics.onOutOfMemory();
        }
        canvas.save();
    }

    public static void setHueRotation(ColorMatrix dest, float degrees) {

        // Clamps the angle to [-π, π] before cos and sin are taken.
        degrees = Math.max(-1.0f * (float) Math.PI, Math.min(degrees, (float) Math.PI));
        float cosVal = (float) Math.cos(degrees);
        float sinVal = (float) Math.sin(degrees);
        // These are the luminance weights for red, green and blue. With cos = 1 and sin = 0 every
        // colour row reduces to the identity, so an angle of 0 leaves colours unchanged.
        final float lumR = 0.213f;
        final float lumG = 0.715f;
        final float lumB = 0.072f;
        // The first three rows mix R, G and B with zero offsets, and the alpha row passes alpha
        // through.
        float mat[] = new float[] {
                lumR + cosVal * (1 - lumR) + sinVal * (-lumR), lumG + cosVal * (-lumG) + sinVal * (-lumG),
                lumB + cosVal * (-lumB) + sinVal * (1 - lumB), 0, 0,

                lumR + cosVal * (-lumR) + sinVal * (0.143f), lumG + cosVal * (1 - lumG) + sinVal * (0.140f),
                lumB + cosVal * (-lumB) + sinVal * (-0.283f), 0, 0,

                lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)), lumG + cosVal * (-lumG) + sinVal * (lumG),
                lumB + cosVal * (1 - lumB) + sinVal * (lumB), 0, 0,

                0, 0, 0, 1, 0,

                0, 0, 0, 0, 1 };

        dest.set(mat);

    }

    @Override
    public void onProgressFinished(int degree) {
        // Pixels are read from sourceBitmap on every release, so repeated adjustments do not stack
        // on earlier results.
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        int[] pixels = new int[w * h];
        sourceBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // 处理
        CurveData curveData = new CurveData();

        // Uses the default CurveData curves.
        CMTProcessor.blueEffect(pixels,
                curveData.getRedCurve(), curveData.getGreenCurve(), curveData.getBlueCurve(),
                w, h);

        previewHost.getBitmap().setPixels(pixels, 0, w, 0, 0, w, h);
        previewHost.refresh();
        // Hue runs after setPixels because applyHue works on the Bitmap, not on the int array.
        applyHue(previewHost.getBitmap(), degree);

    }
}
