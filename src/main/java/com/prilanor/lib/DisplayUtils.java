package com.prilanor.lib;

import com.prilanor.image.GalleryLayouts;

/**
 * Size of the effect previews, under the name the older editor code uses.
 */
public class DisplayUtils {

    public static int getThumbnailSize() {
        return GalleryLayouts.getSpacing();
    }
}
