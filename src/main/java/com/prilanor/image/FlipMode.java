package com.prilanor.image;

/**
 * A turn or mirror of a bitmap, as ImageUtils.applyTransform takes it. HORIZONTAL and VERTICAL
 * are the mirror names the border code uses.
 */
public enum FlipMode {
    ROTATE_CLOCKWISE, ROTATE_ANTICLOCKWISE, FLIP_LEFT_RIGHT, FLIP_UP_DOWN, HORIZONTAL, VERTICAL
}
