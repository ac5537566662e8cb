package com.lantemex;

import android.graphics.Bitmap;

/**
 * The default format is final, so it cannot be changed at runtime.
 */
public class Defaults {

    /**
     * <p> The default bitmap compression format.
     */
    public static final Bitmap.CompressFormat defaultFormat = Bitmap.CompressFormat.JPEG;

}
