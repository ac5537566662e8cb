/*
 * install stores the application context and sets a default uncaught-exception handler that logs
 * the throwable and the thread's name, then forwards to whatever handler was set before it.
 * showError and showMessage show a string resource as a long or short toast, using this context or
 * else Bootstrap's. When neither context is set, they do nothing.
 */
package com.prilanor.lib;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Logs uncaught exceptions before the platform's handler ends the process, and shows short error
 * and info messages from code that holds no context.
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";

    private static Context context;

    public static void install(Application application) {
        context = application;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "uncaught exception in " + thread.getName(), e);
                // Forwarding lets the earlier handler end the process as usual; with no earlier
                // handler, only the log is written.
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    public static void showError(int messageId) {
        show(messageId, Toast.LENGTH_LONG);
    }

    public static void showMessage(int messageId) {
        show(messageId, Toast.LENGTH_SHORT);
    }

    private static void show(int messageId, int duration) {
        Context c = context != null ? context : Bootstrap.context;
        if (c != null) {
            Toast.makeText(c, messageId, duration).show();
        }
    }
}
