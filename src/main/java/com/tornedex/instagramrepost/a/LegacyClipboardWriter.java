/*
 * Copies text through the older android.text ClipboardManager, which is used on releases before
 * Honeycomb.
 */
package com.tornedex.instagramrepost.a;

import android.content.Context;
import android.text.ClipboardManager;

public class LegacyClipboardWriter extends ClipboardWriter {

    ClipboardManager clipboardManager;

    public LegacyClipboardWriter(Context context) {
        // The system service is looked up once, when the writer is built.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void copyText(String text) {
        clipboardManager.setText(text);
    }
}
