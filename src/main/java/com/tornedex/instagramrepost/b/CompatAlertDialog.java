/*
 * Factory for alert dialogs that picks the light Holo theme on Ice Cream Sandwich and newer, and
 * the default theme below it.
 */
package com.tornedex.instagramrepost.b;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

public class CompatAlertDialog extends AlertDialog {

    protected CompatAlertDialog(Context context) {
        super(context);
    }

    protected CompatAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Both repost dialogs build their AlertDialog here before setting a custom view on it.
     */
    public static AlertDialog create(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new CompatAlertDialog(context, THEME_HOLO_LIGHT);
        } else {
            return new CompatAlertDialog(context);
        }
    }
}
