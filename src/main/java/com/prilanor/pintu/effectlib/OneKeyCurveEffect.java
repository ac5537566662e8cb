/*
 * Maps each pixel through red, green and blue curves read from curvePath, which subclass
 * constructors set. applyEffect calls loadPixels, applyCurve and storePixels in that order,
 * passing the image between them through the pixels, width and height fields. It also logs the
 * time each of the three steps takes.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

import com.prilanor.lib.Logger;
import com.prilanor.pintu.photogeeker.Diagnostics;

public class OneKeyCurveEffect extends OneKeyEffect {

    /**
     * Stays null unless a subclass constructor sets it, and is passed unchanged to CurveData.
     */
    protected String curvePath = null;

    /**
     * Filled by loadPixels, read by applyCurve, and set to null by storePixels.
     */
    protected int[] pixels;
    protected int width;
    protected int height;

    @Override
    protected boolean applyEffect(Bitmap bitmap) {
        try {
            long t0 = System.currentTimeMillis();
            loadPixels(bitmap);
            long t1 = System.currentTimeMillis();
            applyCurve();
            long t2 = System.currentTimeMillis();
            storePixels(bitmap);
            long t3 = System.currentTimeMillis();
            Logger.log("OneKeyCurveEffect", String.format("%d %d %d",
                            t1 - t0, t2 - t1, t3 - t2));
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            Diagnostics.onOutOfMemory();
            return false;
        }
        return true;
    }

    protected void loadPixels(Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();

        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    protected void applyCurve() {
        // 处理
        CurveData curveData = new CurveData(curvePath);

        CMTProcessor.curveEffect(pixels,
                curveData.getRedCurve(), curveData.getGreenCurve(), curveData.getBlueCurve(),
                width, height);
    }

    protected void storePixels(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // Drops the array reference once the pixels are written back.
        pixels = null;
    }
}
