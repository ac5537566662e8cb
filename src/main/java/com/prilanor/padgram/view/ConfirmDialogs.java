/*
 * Builds a confirmation AlertDialog whose title and message live in the inflated
 * confirm_alert_dialog layout, not in the dialog's own title area. Buttons are added only for
 * non-null titles. All buttons share one listener, which tells them apart by its which argument.
 */
package com.prilanor.padgram.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilanor.padgram.R;

public class ConfirmDialogs {

    public static AlertDialog createConfirmDialog(Context context,
                                                  LayoutInflater inflater, String alertTitle, String message,
                                                  final String positiveButtonTitle, final String negativeButtonTitle,
                                                  final String neutralButtonTitle, final DialogInterface.OnClickListener listener) {
        AlertDialog dialog = CompatAlertDialog.create(context);
        // The built-in title is cleared because the layout supplies its own title view.
        dialog.setTitle(null);

        View dialogView =
                inflater.inflate(R.layout.confirm_alert_dialog, null);
        TextView title = (TextView) dialogView.findViewById(R.id.alert_title);
        // With a null title, both the title view and its divider are hidden. The divider is
        // null-checked because the layout may not contain it.
        if (alertTitle != null) {
            title.setText(alertTitle);
        } else {
            title.setVisibility(View.GONE);

            View divider = dialogView.findViewById(R.id.alert_title_divider);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }

        }
        ((TextView) dialogView.findViewById(R.id.alert_message))
                .setText(message);
        // Passing OK and Cancel with a null neutral title, for example, gives a dialog with
        // exactly two buttons.
        if (positiveButtonTitle != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    positiveButtonTitle, listener);
        }
        if (negativeButtonTitle != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    negativeButtonTitle, listener);
        }
        if (neutralButtonTitle != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                    neutralButtonTitle, listener);
        }
        // The custom view is attached last, and the dialog is returned without being shown.
        dialog.setView(dialogView);
        return dialog;
    }
}
