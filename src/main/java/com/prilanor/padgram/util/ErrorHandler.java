/*
 * Turns request failures into user-facing messages. handleError maps the error type of an
 * InstagramBadRequestException to one of three toasts. showError branches on the flags of an Error
 * entity. For a login-required error it shows a dialog that cannot be dismissed; its positive
 * button calls ActivityStack.finishAll and opens LoginActivity with the last user name.
 */
package com.prilanor.padgram.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ui.LoginActivity;
import com.prilanor.padgram.view.ConfirmDialogs;

import org.pritera.exceptions.InstagramBadRequestException;

public class ErrorHandler {
    /**
     * An Instagram v1 API error as a toast: a private user's photos, an expired login, or any
     * other failed load.
     */
    public static void handleError(Activity activity, Throwable error) {
        // Any other Throwable gets an empty type, so it falls through to the generic load-failure
        // toast.
        String type = error instanceof InstagramBadRequestException ? ((InstagramBadRequestException) error).getErrorType() : "";
        if ("APINotAllowedError".equals(type)) {
            ToastUtils.showShortRes(activity, R.string.ie_photos_private_view);
        } else if ("OAuthAccessTokenException".equals(type)) {
            ToastUtils.showShortRes(activity, R.string.ie_token_exception);
        } else {
            ToastUtils.showShortRes(activity, R.string.toast_fail_to_load_data);
        }
    }

    public static void showError(final Activity activity,Error error){
        // Checks run in order and the first matching flag wins, so an error that is both a timeout
        // and login-required only shows the timeout toast.
        if(error.isTimeout()){
            ToastUtils.showShortRes(activity,R.string.toast_fail_to_load_data);
        }else if(error.isLoginRequired()){
            String login=SessionManager.getInstance().lastUserName;
            // A missing last user name becomes an empty string, so neither the %s in the dialog
            // text nor the name passed to the login screen is null.
            if(TextUtils.isEmpty(login))login="";
            final String loginName =login;
            AlertDialog dialog=ConfirmDialogs.createConfirmDialog(activity,activity.getLayoutInflater(),null,String.format(activity.getString(R.string.login_required_login_Again),login),activity.getString(R.string.login_agin),null,null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case AlertDialog.BUTTON_POSITIVE:
                            ActivityStack.finishAll();
                            LoginActivity.toHere(activity,loginName);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Neither a touch outside nor back can close the dialog, so only its buttons dismiss
            // it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }else if(error.isDataError()){
            ToastUtils.showShortRes(activity,R.string.ie_token_exception);
        }else if(error.isInvalidSignature()){
            // invalid signature errors are not shown to the user
        }else if(error.isPrivateUser()){
            ToastUtils.showLong(activity,activity.getString(R.string.ie_photos_private_view));

        }else{
            ToastUtils.showLong(activity,error.message);
        }
    }
}
