/*
 * Reads the display size from system-wide metrics, so it needs no Context.
 */
package com.prilanor.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class DisplayUtil {

    public static class ScreenSize {
        public final int width;
        public final int height;

        ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static ScreenSize getScreenSize() {
        // Resources.getSystem() carries no app configuration; the size is the display's, in
        // pixels.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }
}
