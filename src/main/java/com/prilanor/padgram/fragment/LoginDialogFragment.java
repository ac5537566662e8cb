package com.prilanor.padgram.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.prilanor.padgram.R;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.ui.LoginActivity;

/**
 * Asks an anonymous user to log in before an action that needs an account (like, comment,
 * follow). "Log in" opens LoginActivity; cancelling reports RESULT_CANCELED to the host with the
 * request code and the caller's extras (under "extra_bundle").
 */
public class LoginDialogFragment extends MessageDialogFragment {

	public static void showLoginDialog(ResultListener listener, int requestCode, String title, String message) {
		showLoginDialogWithArgs(listener, requestCode, title, message, null);
	}

	public static void showLoginDialogWithArgs(ResultListener listener, int requestCode, String title,
			String message, Bundle extra) {
		Bundle args = createArguments(title, message, requestCode);
		args.putBundle("extra_bundle", extra);
		show(listener, new LoginDialogFragment(), args, "login_dialog");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog dialog = createDialog();
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.login), this);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), this);
		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		if (which == DialogInterface.BUTTON_POSITIVE) {
			LoginActivity.toHere(getActivity(), "");
		} else {
			notifyResult(Activity.RESULT_CANCELED);
		}
	}
}
