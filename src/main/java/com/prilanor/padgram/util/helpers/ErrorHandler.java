/*
 * Turns an error message string into a user-facing error dialog. The message is wrapped in an
 * Error entity whose predicates classify it. The first matching branch picks the dialog text,
 * checked in this order: timeout, login required, data error, invalid signature, private user. Any
 * other message is shown as is. Every dialog is skipped when the activity is null or finishing, so
 * this can be called from asynchronous callbacks that arrive after the screen has closed.
 */
package com.prilanor.padgram.util.helpers;

import android.app.Activity;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.padgram.R;

public class ErrorHandler {

    public static void handleError(final Activity activity, String message) {

        // Only the message is set before the Error predicates below are asked to classify it.
        Error error = new Error();
        error.message = message;

        if (error.isTimeout()) {
            if (activity != null && !activity.isFinishing()) {
                new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(activity.getString(R.string.getx_title_error))
                        .setContentText(activity.getString(R.string.toast_fail_to_load_data))
                        .show();
            }
        } else if (error.isLoginRequired()) {
            if (activity != null && !activity.isFinishing()) {

                // The last user name comes from the shared session. A null one becomes an empty
                // string so that String.format does not insert the word null.
                String isername_ls = SessionManager.getInstance().lastUserName;
                if (TextUtils.isEmpty(isername_ls)) {
                    isername_ls = "";
                }
                String errorMessage = String.format(activity.getString(R.string.login_required_login_Again), isername_ls);
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(activity.getString(R.string.getx_title_error))
                        .setContentText(errorMessage)
                        .setConfirmText(activity.getString(R.string.login_again))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                            }
                        });
                // Unlike the other branches, this dialog cannot be cancelled with the back button.
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.show();

            }
        } else if (error.isDataError()) {
            if (activity != null && !activity.isFinishing()) {
                new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(activity.getString(R.string.getx_title_error))
                        .setContentText(activity.getString(R.string.ie_token_exception))
                        .show();
            }
        } else if (error.isInvalidSignature()) {
            // Invalid signatures are silently ignored
        } else if (error.isPrivateUser()) {
            if (activity != null && !activity.isFinishing()) {
                new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(activity.getString(R.string.getx_title_error))
                        .setContentText(activity.getString(R.string.ie_photos_private_view))
                        .show();
            }
        } else {
            // Fallback for unrecognised errors: the raw message becomes the content text.
            if (activity != null && !activity.isFinishing()) {
                new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(activity.getString(R.string.getx_title_error))
                        .setContentText(error.message)
                        .show();
            }
        }
    }
}
