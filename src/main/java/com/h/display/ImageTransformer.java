/*
 * Converts a loaded bitmap into the Drawable that an ImageView will display.
 */
package com.h.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageTransformer {

	Drawable toDrawable(Context context, Bitmap bitmap);

}
