/*
 * applyEffect succeeds without touching the bitmap, so the task shows the reset editor bitmap
 * unchanged.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

@SuppressWarnings("Duplicates")
public class OneKeyOriginalEffect extends OneKeyEffect {

    @Override
    protected boolean applyEffect(Bitmap bitmap) {
        return true;
    }
}
