/*
 * Factory for indeterminate spinner dialogs that show a message. The int overload resolves a
 * string resource and defers to the CharSequence overload, which picks the dialog type from the
 * running SDK level.
 */
package com.prilanor.padgram.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilanor.padgram.R;

/**
 * Creates loading dialogs: a themed progress dialog for API >=14, a plain
 * progress dialog for API 9 to 13, and a dialog with a custom layout below.
 */
public class LoadingDialog extends ProgressDialog {

    /**
     * The message argument is not stored here; the factory applies it afterwards with setMessage.
     */
    private LoadingDialog(Context context, CharSequence message) {
        super(context, THEME_HOLO_LIGHT);
    }

    public static AlertDialog createLoadingDialog(Context context, int message) {
        return LoadingDialog.createLoadingDialog(context, context.getResources().getString(message));
    }

    public static AlertDialog createLoadingDialog(Context context, CharSequence message) {
        final int sdk = Build.VERSION.SDK_INT;
        AlertDialog dialog = null;
        // FROYO is API 8, so this branch covers API 9 and up. On API 10, for instance, the inner
        // else picks a plain ProgressDialog with a forced inverse background.
        if (sdk > Build.VERSION_CODES.FROYO) {
            ProgressDialog progressDialog = null;
            if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                progressDialog = new LoadingDialog(context, message);
                dialog = progressDialog;
            } else {
                progressDialog = new ProgressDialog(context);
                dialog = progressDialog;
                progressDialog.setInverseBackgroundForced(true);
            }

            // Setup shared by both ProgressDialog variants: the message, indeterminate mode,
            // spinner style, and the app's spinner drawable in place of the default one.
            progressDialog.setMessage(message);

            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            Resources res = context.getResources();
            Drawable spinner = res.getDrawable(R.drawable.spinner);
            progressDialog.setIndeterminateDrawable(spinner);
        } else {
            // put a default loading dialog
            dialog = CompatAlertDialog.create(context);
            dialog.setInverseBackgroundForced(true);

            // Below API 9 there is no ProgressDialog setup, so the message is written into
            // tv_loading of the inflated progress_dialog layout instead.
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.progress_dialog, null);
            TextView message_view = (TextView) dialogView.findViewById(R.id.tv_loading);
            message_view.setText(message);
            dialog.setView(dialogView);
        }

        // The dialog is returned without being shown.
        return dialog;
    }

}
