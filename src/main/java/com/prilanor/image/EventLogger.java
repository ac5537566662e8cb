/*
 * Sends editor and collage usage events to Analytics under fixed keys. The current screen is
 * shared static state: it is set to the activity's simple class name by init or onResume, and read
 * by logEvent and getDefaultParams. Before either call it is null and is sent as "null" through
 * String.valueOf.
 */
package com.prilanor.image;

import android.app.Activity;
import android.content.Context;

import com.prilanor.analytics.tracking.Analytics;

/**
 * Usage events of the collage and editor screens, handed to the analytics log.
 */
public class EventLogger {
    public static final String EVENT_NAME = "jigsaw_scale";
    public static final String EVENT_UNDO = "editor_undo";
    public static final String EVENT_REDO = "editor_redo";
    public static final String CATEGORY_EFFECT = "effect";
    public static final String EXTRA_SOURCE = "source";

    private static String screen;

    public static void init(Activity activity) {
        screen = activity.getClass().getSimpleName();
    }

    public static String getDefaultParams() {
        return String.valueOf(screen);
    }

    public static void logEvent(String event) {
        Analytics.logEvent(event, "screen", String.valueOf(screen));
    }

    public static void logEvent(Context context, String event, String value) {
        Analytics.logEvent(event, "value", value);
    }

    public static void logCategoryEvent(Activity activity, String category, String value) {
        Analytics.logEvent(category, "name", value);
    }

    /**
     * Every record goes out as a photo_editor event carrying the caller's key and value.
     */
    public static void record(Context context, String key, String value) {
        Analytics.logEvent("photo_editor", key, value);
    }

    public static void onResume(Activity activity) {
        screen = activity.getClass().getSimpleName();
        // Resuming also updates the stored screen, so later logEvent calls name this activity;
        // onPause leaves the stored screen unchanged.
        Analytics.logEvent("screen", "resume", screen);
    }

    public static void onPause(Activity activity) {
        Analytics.logEvent("screen", "pause", activity.getClass().getSimpleName());
    }

    public static void onActivityResumed(Activity activity) {
        onResume(activity);
    }

    public static void onActivityPaused(Activity activity) {
        onPause(activity);
    }
}
