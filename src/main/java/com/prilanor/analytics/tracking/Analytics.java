package com.prilanor.analytics.tracking;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

/**
 * Usage events: a name with one parameter (or two), handed to the log where the analytics
 * service reads them.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void logEvent(String event, String key, String value) {
        Log.i(TAG, event + " " + key + "=" + value);
    }

    public static void logEvent(String event, String key, String value, String key2, String value2) {
        Log.i(TAG, event + " " + key + "=" + value + " " + key2 + "=" + value2);
    }

    /** The screen's orientation as an event value: "landscape" or "portrait". */
    public static String getOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }
}
