package com.lantemex.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Holds one transformed drawable as its only layer.
 */
public class DrawableHolder extends LayerDrawable {

    public DrawableHolder(Drawable drawable) {
        super(new Drawable[] { drawable });
    }

}
