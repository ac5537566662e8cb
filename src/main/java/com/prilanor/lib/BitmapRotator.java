/*
 * Maps a RotationAngle to the matching FlipMode and passes it, the bitmap and the caller's recycle
 * flag to ImageUtils.applyTransform, returning its result.
 */
package com.prilanor.lib;

import android.graphics.Bitmap;

import com.prilanor.image.FlipMode;
import com.prilanor.image.ImageUtils;

/**
 * Turns or mirrors a bitmap, as ImageUtils.applyTransform does.
 */
public class BitmapRotator {

    public static Bitmap rotate(RotationAngle angle, Bitmap bitmap, boolean recycle) {
        FlipMode mode;
        // A null angle throws NullPointerException here, because switching on an enum dereferences
        // it.
        switch (angle) {
            case ROTATE_LEFT:
                mode = FlipMode.ROTATE_ANTICLOCKWISE;
                break;
            case ROTATE_RIGHT:
                mode = FlipMode.ROTATE_CLOCKWISE;
                break;
            case FLIP_HORIZONTAL:
                mode = FlipMode.FLIP_LEFT_RIGHT;
                break;
            // The default branch covers FLIP_VERTICAL, and it would also take any constant later
            // added to RotationAngle.
            default:
                mode = FlipMode.FLIP_UP_DOWN;
        }
        return ImageUtils.applyTransform(mode, bitmap, recycle);
    }
}
