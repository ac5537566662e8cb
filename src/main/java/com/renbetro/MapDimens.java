/*
 * Dimension resource identifiers that ClusterOverlay reads with getDimensionPixelSize. They place
 * a cluster marker's frame, cover picture, badge and count text relative to the cluster's
 * projected point, and they size the scaled cover.
 */
package com.renbetro;

public final class MapDimens {
    public static final int badge_offset_x = 2131492925;

    public static final int badge_offset_y = 2131492926;

    public static final int cover_photo_height = 2131492931;

    public static final int cover_photo_width = 2131492930;

    /**
     * the offset of the photo frame image
     */
    public static final int frame_offset_x = 2131492921;

    public static final int frame_offset_y = 2131492922;

    public static final int photo_offset_x = 2131492923;

    public static final int photo_offset_y = 2131492924;

    /**
     * Used instead of text_offset_x when a cluster's count exceeds 9.
     */
    public static final int text_offset_double_x = 2131492928;
    
    /**
     * the offset position of text at cluster mark
     */
    public static final int text_offset_x = 2131492927;

    public static final int text_offset_y = 2131492929;
    
}
