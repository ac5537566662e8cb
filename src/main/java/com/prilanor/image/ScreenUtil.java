/*
 * Gives the screen size in pixels, from metrics cached by init once an activity has called it, and
 * from the system resources otherwise. The overloads that take an activity measure afresh on each
 * call and leave the cache alone.
 */
package com.prilanor.image;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels: the editor's activity's after init, else the system's.
 */
public class ScreenUtil {

    /**
     * Null until init, and not refreshed afterwards, so a later size change is only seen after
     * another init call.
     */
    private static DisplayMetrics metrics;

    public static void init(Activity activity) {
        metrics = metricsOf(activity);
    }

    public static int getScreenWidth() {
        return (metrics != null ? metrics : Resources.getSystem().getDisplayMetrics()).widthPixels;
    }

    public static int getScreenHeight() {
        return (metrics != null ? metrics : Resources.getSystem().getDisplayMetrics()).heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        return metricsOf(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metricsOf(activity).heightPixels;
    }

    private static DisplayMetrics metricsOf(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
