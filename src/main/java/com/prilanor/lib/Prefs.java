package com.prilanor.lib;

import android.content.Context;

import com.prilanor.image.EventLogger;

/**
 * Usage events under the names the older collage and editor code uses; they go to EventLogger.
 */
public class Prefs {
    public static final String scaleKey = EventLogger.EVENT_NAME;
    public static final String EFFECT_KEY = "effect_confirm";
    public static final String KEY_COLOR = EventLogger.CATEGORY_EFFECT;

    public static String defaultValue() {
        return EventLogger.getDefaultParams();
    }

    public static void put(Context context, String key, String value) {
        EventLogger.logEvent(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        EventLogger.logEvent(context, key, value);
    }

    public static void setColor(String value) {
        EventLogger.logEvent(value);
    }
}
