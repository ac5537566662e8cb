/*
 * Base for dialog fragments that report their outcome to the hosting activity, a ResultListener,
 * tagged with the request code stored in the arguments. show replaces any dialog under the same
 * tag and attaches arguments built by createArguments. Cancelling reports RESULT_CANCELED, and a
 * button click only dismisses unless a subclass overrides onClick.
 */
package com.prilanor.padgram.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.view.CompatAlertDialog;

abstract public class MessageDialogFragment extends DialogFragment
		implements DialogInterface.OnClickListener {

	protected static void show(ResultListener listener,
			MessageDialogFragment fragment, Bundle args, String tag) {
		// The listener must be a FragmentActivity, or this cast throws ClassCastException.
		final FragmentActivity activity = (FragmentActivity) listener;
		final FragmentManager fm = activity.getSupportFragmentManager();
		final FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag(tag);
		if (prev != null) {
			ft.remove(prev);
		}
		// The removal is committed first; the new dialog is then shown through the same manager
		// under the same tag.
		ft.commit();

		fragment.setArguments(args);
		fragment.show(fm, tag);
	}

	protected static Bundle createArguments(String title, String message,
			int requestCode) {
		Bundle args = new Bundle();
		args.putInt("requestCode", requestCode);
		args.putString("title", title);
		args.putString("message", message);
		return args;
	}

	protected void notifyResult(int resultCode) {
		ResultListener listener = (ResultListener) getActivity();
		if (listener != null) {
			Bundle args = getArguments();
			if (args != null) {
				// The listener receives the whole arguments bundle, so the title and message are
				// passed back too.
				listener.onResult(args.getInt("requestCode"), resultCode, args);
			}
		}
	}

	protected String getTitle() {
		return getArguments().getString("title");
	}

	protected String getMessage() {
		return getArguments().getString("message");
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		notifyResult(Activity.RESULT_CANCELED);
	}

	protected AlertDialog createDialog() {

		AlertDialog dialog = CompatAlertDialog.create(getActivity());
		dialog.setTitle(getTitle());
		String msg = getMessage();
		// A null or empty message leaves the dialog with a title only.
		if (msg != null && msg.length() > 0) {
			dialog.setMessage(msg);
		}
		dialog.setCancelable(true);
		dialog.setOnCancelListener(this);

		return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
