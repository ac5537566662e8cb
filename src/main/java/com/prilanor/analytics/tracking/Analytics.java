package com.prilanor.analytics.tracking;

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

    /**
     * The service's online parameter of that name (an ad, a count), or null: no parameters are
     * set here, so callers take their own defaults.
     */
    public static String getConfigParams(String key) {
        return null;
    }
}
