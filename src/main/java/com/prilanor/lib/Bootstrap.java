package com.prilanor.lib;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Start-up of the shared library code: keeps the application context for the helpers that show
 * messages without one, and the level below which their logging is dropped.
 */
public class Bootstrap {

    static Context context;

    static int level = Log.INFO;

    public static void init(Application application) {
        context = application;
    }

    /**
     * The application context, or null before init.
     */
    public static Context getContext() {
        return context;
    }

    public static void setLevel(int logLevel) {
        level = logLevel;
    }
}
