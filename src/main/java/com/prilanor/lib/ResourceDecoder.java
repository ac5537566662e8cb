package com.prilanor.lib;

import android.graphics.Bitmap;

import com.prilanor.image.BorderDrawer;

/**
 * Draws a frame resource at a size, as BorderDrawer does.
 */
public class ResourceDecoder {

    public static Bitmap decode(ResourceInput frame, int borderSize, int width, int height) {
        return BorderDrawer.createFrame(frame, borderSize, width, height);
    }
}
