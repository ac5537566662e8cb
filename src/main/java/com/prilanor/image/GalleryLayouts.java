package com.prilanor.image;

import android.content.res.Resources;

/**
 * Size of the square effect previews in the editor's galleries: 64dp in pixels.
 */
public class GalleryLayouts {

    public static int getSpacing() {
        return (int) (64 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
