/*
 * Shows toasts from any thread. Each public method funnels into toast with either a resource id or
 * a string, plus a short or long duration, and toast posts the display to the main looper using
 * Bootstrap's application context.
 */
package com.prilanor.image;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.prilanor.lib.Bootstrap;

/**
 * Short messages for code that holds no context. They go through the application context and the
 * main thread, so background tasks may call them too.
 */
public class Toaster2 {

    /**
     * Bound to the main looper when the class loads, so posts made from any thread run on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(int messageId) {
        toast(messageId, null, Toast.LENGTH_SHORT);
    }

    public static void show(String message) {
        toast(0, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(int messageId) {
        show(messageId);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showText(String message) {
        show(message);
    }

    public static void showHint(int messageId) {
        show(messageId);
    }

    public static void showMessage(int messageId) {
        show(messageId);
    }

    /**
     * Warnings use the long duration, the same as showLong.
     */
    public static void showWarning(int messageId) {
        toast(messageId, null, Toast.LENGTH_LONG);
    }

    public static void showLong(int messageId) {
        toast(messageId, null, Toast.LENGTH_LONG);
    }

    private static void toast(final int messageId, final String message, final int duration) {
        final Context context = Bootstrap.getContext();
        // With no context available the message is dropped without any notice.
        if (context == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A string message wins over the id; only a null message falls back to the
                // resource id, which is why the string overloads can pass 0.
                if (message != null) {
                    Toast.makeText(context, message, duration).show();
                } else {
                    Toast.makeText(context, messageId, duration).show();
                }
            }
        });
    }
}
