/*
 * Builds and shows SweetAlert dialogs for progress, plain messages, errors, success and warnings,
 * and turns a dialog that is already showing into an error or success result. A typical flow calls
 * showProgress, keeps the returned instance, and later passes it to updateError or updateSuccess,
 * which change its type in place instead of opening a second window. Every show method first
 * checks that the activity is not finishing. Every update method checks that the dialog is
 * non-null and still showing, so calls made after the screen is gone do nothing. Empty titles fall
 * back to string resources, and empty details become an empty string.
 */
package com.prilanor.padgram.util.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilanor.padgram.R;

public class AlertUtils {


    /**
     * Returns the progress dialog so the caller can later update or dismiss it. It returns null
     * when the activity is finishing, so callers must null-check it before use.
     */
    public static SweetAlertDialog showProgress(Activity activity, String msg) {

        SweetAlertDialog pDialog = null;

        if (!activity.isFinishing()) {
            pDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setTitleText(TextUtils.isEmpty(msg) ? activity.getString(R.string.msg_process) : msg);
            // The progress dialog cannot be cancelled, so it stays until the caller updates or
            // dismisses it. The update methods then allow dismissing it by touching outside.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        return pDialog;
    }

    /**
     * Plain dialog with no icon. An empty title becomes an empty string, but the detail text goes
     * to the dialog unchanged, including null.
     */
    public static void showMessage(Activity activity, String meesageString, String detailString) {

        if (!activity.isFinishing()) {


            SweetAlertDialog dialog = new SweetAlertDialog(activity)
                    .setTitleText(TextUtils.isEmpty(meesageString) ? "" : meesageString)
                    .setContentText(detailString);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    public static void showError(Activity activity, String meesageString, String detailString) {

        if (!activity.isFinishing()) {

            String errorStr = activity.getString(R.string.getx_title_error);


            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(TextUtils.isEmpty(meesageString) ? errorStr : meesageString)
                    .setContentText(TextUtils.isEmpty(detailString) ? "" : detailString);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Reuses a dialog from showProgress. It sets an error title, falling back to the error string
     * resource when the message is empty, and switches the dialog's type to error without creating
     * a new window. A null or already-dismissed dialog is skipped, so a callback that arrives
     * after dismissal does nothing.
     */
    public static void updateError(SweetAlertDialog dialog, String meesageString, String detailString) {

        if(dialog != null && dialog.isShowing()) {

            String errorStr = dialog.getContext().getString(R.string.getx_title_error);
            dialog.setTitleText(TextUtils.isEmpty(meesageString) ? errorStr : meesageString)
                    .setContentText(TextUtils.isEmpty(detailString) ? "" : detailString);
            dialog.setCanceledOnTouchOutside(true);
            dialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);

        }
    }


    /**
     * confirmStr replaces the button label only when it is non-empty; otherwise the library's
     * default label stays.
     */
    public static void showSuccess(Activity activity, String meesageString, String detailString,String confirmStr) {

        if (!activity.isFinishing()) {

            String successStr = activity.getString(R.string.get_title_succ);

            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(TextUtils.isEmpty(meesageString) ? successStr : meesageString)
                    .setContentText(TextUtils.isEmpty(detailString) ? "" : detailString);
            if(!TextUtils.isEmpty(confirmStr)) {
                dialog.setConfirmText(confirmStr);
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    /**
     * Passes a null listener, so any dismiss listener already set on the dialog is left in place.
     */
    public static void updateSuccess(SweetAlertDialog sweetAlertDialog, String meesageString, String detailString,String confirmStr) {

        updateSuccessWithListener(sweetAlertDialog,meesageString,detailString,confirmStr,null);

    }

    /**
     * Follows the same flow as updateError but switches to the success type. The dismiss listener,
     * when given, runs once the user closes the resulting success dialog.
     */
    public static void updateSuccessWithListener(SweetAlertDialog dialog, String meesageString, String detailString, String confirmStr, DialogInterface.OnDismissListener listener)  {

        if(dialog != null && dialog.isShowing()) {

            String sucessStr = dialog.getContext().getString(R.string.get_title_succ);
            dialog.setTitleText(TextUtils.isEmpty(meesageString) ? sucessStr : meesageString)
                    .setContentText(TextUtils.isEmpty(detailString) ? "" : detailString);
            if(!TextUtils.isEmpty(confirmStr)) {
                dialog.setConfirmText(confirmStr);
            }

            dialog.setCanceledOnTouchOutside(true);
            dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            if(listener != null) {
                dialog.setOnDismissListener(listener);
            }

        }
    }


    /**
     * A non-null listener replaces the confirm button's default click handling; with null, the
     * library default stays.
     */
    public static void showWarning(Activity activity, String meesageString, String detailString,String confirmStr ,SweetAlertDialog.OnSweetClickListener listener) {

        if (!activity.isFinishing()) {

            String warnTitleStr = activity.getString(R.string.getx_title_warn);

            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(TextUtils.isEmpty(meesageString) ? warnTitleStr : meesageString)
                    .setContentText(TextUtils.isEmpty(detailString) ? "" : detailString);
            if(!TextUtils.isEmpty(confirmStr)) {
                dialog.setConfirmText(confirmStr);
            }
            if(listener != null) {
                dialog.setConfirmClickListener(listener);
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }
    /**
     * Returns the dialog, or null when the activity is finishing. The cancel button appears only
     * when cancelString is non-empty, but cancelListener is attached whenever it is non-null, even
     * if the button stays hidden.
     */
    public static SweetAlertDialog showWarningWithActions(Activity activity, String meesageString, String detailString, String confirmStr, String cancelString ,SweetAlertDialog.OnSweetClickListener listener,SweetAlertDialog.OnSweetClickListener cancelListener) {
        SweetAlertDialog dialog = null;
        if (!activity.isFinishing()) {

            String warnTitleStr = activity.getString(R.string.getx_title_warn);

            dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(TextUtils.isEmpty(meesageString) ? warnTitleStr : meesageString)
                    .setContentText(TextUtils.isEmpty(detailString) ? "" : detailString);
            if(!TextUtils.isEmpty(confirmStr)) {
                dialog.setConfirmText(confirmStr);
            }
            if(!TextUtils.isEmpty(cancelString)) {
                dialog.setCancelText(cancelString);
                dialog.showCancelButton(true);
            }
            if(listener != null) {
                dialog.setConfirmClickListener(listener);
            }
            if(cancelListener != null) {
                dialog.setCancelClickListener(cancelListener);
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        return dialog;
    }

}
