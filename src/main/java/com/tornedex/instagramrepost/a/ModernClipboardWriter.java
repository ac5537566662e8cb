/*
 * Copies text through android.content.ClipboardManager, which is chosen for Honeycomb and later
 * releases.
 */
package com.tornedex.instagramrepost.a;

import android.content.ClipboardManager;
import android.content.Context;

public class ModernClipboardWriter extends ClipboardWriter {

    private ClipboardManager clipboardManager;

    public ModernClipboardWriter(Context context) {
        // The service is fetched once, here, and reused for every copy this writer makes.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void copyText(String text) {
        clipboardManager.setText(text);
    }
}
