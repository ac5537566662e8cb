/*
 * Default ImageTransformer: wraps the decoded bitmap in a BitmapDrawable that uses the context's
 * resources, leaving the pixels unchanged.
 */
package com.h.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class BitmapDrawableTransformer implements ImageTransformer {

	@Override
	public Drawable toDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

}
