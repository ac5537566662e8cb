/*
 * Applies a pop style. It runs CMTProcessor.popstyle with parameter 0 over the bitmap's pixels and
 * writes them back. An OutOfMemoryError is reported to Diagnostics and makes applyEffect return
 * false.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

import com.prilanor.pintu.photogeeker.Diagnostics;

@SuppressWarnings("Duplicates")
public class OneKeyPopEffect extends OneKeyEffect {

    @Override
    protected boolean applyEffect(Bitmap bitmap) {

        try {
            final int w = bitmap.getWidth();
            final int h = bitmap.getHeight();
            final int pixels[] = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            CMTProcessor.popstyle(pixels, w, h, 0);

            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        }  catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            Diagnostics.onOutOfMemory();
            return false;
        }
        return true;
    }
}
