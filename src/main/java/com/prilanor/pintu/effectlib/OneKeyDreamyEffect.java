/*
 * Applies a dreamy look. It copies the bitmap into a pixel array, runs CMTProcessor.dreamy with
 * parameter 2, and writes the array back. An OutOfMemoryError is reported to Diagnostics and makes
 * applyEffect return false.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

import com.prilanor.pintu.photogeeker.Diagnostics;

public class OneKeyDreamyEffect extends OneKeyEffect {

    @Override
    protected boolean applyEffect(Bitmap bitmap) {
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            // 处理
            CMTProcessor.dreamy(pixels, w, h, 2);

            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        }  catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            Diagnostics.onOutOfMemory();
            return false;
        }
        return true;
    }
}
