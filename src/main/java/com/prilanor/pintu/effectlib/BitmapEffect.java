/*
 * Effect that takes a source bitmap and returns the processed bitmap.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

public interface BitmapEffect {
	Bitmap applyTo(Bitmap src);
}
