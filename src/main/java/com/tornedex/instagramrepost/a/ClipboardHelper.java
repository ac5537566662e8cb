/*
 * Lazily builds one process-wide clipboard copier, picks a writer by SDK level, and forwards each
 * copied text to that writer.
 */
package com.tornedex.instagramrepost.a;

import android.content.Context;
import android.os.Build;

public class ClipboardHelper {

    private ClipboardWriter writer;
    private static volatile ClipboardHelper instance;

    private ClipboardHelper() {

    }

    private ClipboardHelper(ClipboardWriter writer) {
        this.writer = writer;
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the context is used only on the first call.
     */
    public static ClipboardHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    createInstance(context);
                }
            }
        }

        return instance;
    }

    private static void createInstance(Context context) {
        // Honeycomb and later get the content clipboard writer; older releases get the text one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            instance = new ClipboardHelper(new ModernClipboardWriter(context));
        } else {
            instance = new ClipboardHelper(new LegacyClipboardWriter(context));
        }
    }

    public void copy(String text) {
        writer.copyText(text);
    }
}
