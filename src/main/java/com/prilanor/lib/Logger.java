package com.prilanor.lib;

import android.util.Log;

/**
 * Logging of the photo editor and collage code: one static call per level, each dropped below the
 * level Bootstrap.setLevel sets.
 */
public class Logger {

    public static void verbose(String tag, String message) {
        print(Log.VERBOSE, tag, message);
    }

    public static void debug(String tag, String message) {
        print(Log.DEBUG, tag, message);
    }

    public static void log(String tag, String message) {
        print(Log.DEBUG, tag, message);
    }

    public static void info(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void warn(String tag, String message) {
        print(Log.WARN, tag, message);
    }

    public static void error(String tag, String message) {
        print(Log.ERROR, tag, message);
    }

    private static void print(int priority, String tag, String message) {
        if (priority >= Bootstrap.level) {
            Log.println(priority, tag, String.valueOf(message));
        }
    }
}
