/*
 * Drawable resource identifiers that ClusterOverlay decodes for the marker frames, the placeholder
 * cover and the count badge.
 */
package com.renbetro;

public final class MapDrawables {
    public static final int image_map_photo_badge = 2130837801;
    public static final int image_map_photo_frame = 2130837802;
    public static final int image_map_photo_placeholder = 2130837803;
    public static final int image_map_single_frame = 2130837804;
}
