/*
 * Forwards toast requests to the wishlist Toaster, with resource-id variants that resolve the
 * string first.
 */
package com.prilanor.padgram.util;

import android.app.Activity;

import com.github.kevinsawicki.wishlist.Toaster;

public class ToastUtils {

    public static void showLong(Activity activity, String msg) {
        Toaster.showLong(activity, msg);
    }

    public static void showShort(Activity activity, String msg) {
        Toaster.showShort(activity, msg);
    }


    public static void showLongRes(Activity activity, int msgRes) {
        // A null activity makes the resource variants do nothing, while showLong and showShort
        // pass the activity on unchecked.
        if (activity != null) {
            showLong(activity, activity.getString(msgRes));
        }
    }

    public static void showShortRes(Activity activity, int msgRes) {
        if (activity != null) {
            showShort(activity, activity.getString(msgRes));
        }
    }

}
