/*
 * Thin wrappers over Toaster for long and short toasts. The resource variants skip a null activity
 * before resolving the string; the text variants pass their arguments straight through without
 * that check.
 */
package com.prilanor.padgram.util;

import android.app.Activity;

import com.github.kevinsawicki.wishlist.Toaster;

public class Toasts {

    public static void showLongRes(Activity activity, int resourceId) {
        if (activity != null) {
            Toasts.showLong(activity, activity.getString(resourceId));
        }
    }

    public static void showLong(Activity activity, String text) {
        Toaster.showLong(activity, text);
    }

    public static void showShortRes(Activity activity, int resourceId) {
        if (activity != null) {
            Toasts.showShort(activity, activity.getString(resourceId));
        }
    }

    public static void showShort(Activity activity, String text) {
        Toaster.showShort(activity, text);
    }

}
