/*
 * Creates AlertDialogs that use the Holo light theme on Ice Cream Sandwich and later, and the
 * default theme on older releases.
 */
package com.prilanor.padgram.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

public class CompatAlertDialog extends AlertDialog {

    /**
     * The constructors are private, so instances come only from create.
     */
    private CompatAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    private CompatAlertDialog(Context context) {
        super(context);
    }

    public static AlertDialog create(Context context) {
        final int sdk = Build.VERSION.SDK_INT;
        AlertDialog dialog = null;
        if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dialog = new CompatAlertDialog(context, THEME_HOLO_LIGHT);
        } else {
            dialog = new CompatAlertDialog(context);
        }

        return dialog;
    }
}
