/*
 * Base for dialog fragments that keep a title, message and request code in their arguments bundle
 * and report a result to the host activity. That activity must be a FragmentActivity implementing
 * DialogResultListener. Subclasses build arguments with createArguments, show themselves through
 * showDialog, build their dialog with createAlertDialog and report back through sendResult.
 */
package com.prilanor.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public abstract class MessageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
	protected static void showDialog(DialogResultListener listener,
			MessageDialogFragment dialog, Bundle arguments, String tag) {
		// The cast throws if the listener is not a FragmentActivity.
		FragmentManager fm = ((FragmentActivity) listener)
				.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment prev = fm.findFragmentByTag(tag);
		// Removes a fragment already shown under the same tag so only one copy exists; the commit
		// runs even when nothing was removed.
		if (prev != null) {
			ft.remove(prev);
		}
		ft.commit();
		dialog.setArguments(arguments);
		dialog.show(fm, tag);
	}

	protected String getTitle() {
		return getArguments().getString("title");
	}

	protected void sendResult(int result) {
		DialogResultListener listener = (DialogResultListener) getActivity();
		// A detached fragment or a missing arguments bundle returns silently, so no result is
		// delivered.
		if (listener == null) {
			return;
		}
		Bundle arguments = getArguments();
		if (arguments == null) {
			return;
		}

		// Passes the arguments bundle itself, so extras a subclass stored there, such as the
		// purchased product, reach the activity.
		listener.onDialogResult(arguments.getInt("requestCode"), result,
				arguments);
	}

	protected String getMessage() {
		return getArguments().getString("message");
	}

	protected AlertDialog createAlertDialog() {
		AlertDialog alertDialog = CompatAlertDialog.create(getActivity());
		alertDialog.setTitle(getTitle());
		String message = getMessage();
		if (message != null && message.length() > 0) {
			alertDialog.setMessage(message);
		}

		// With this fragment as cancel listener, the back key leads to onCancel and
		// RESULT_CANCELED.
		alertDialog.setCancelable(true);
		alertDialog.setOnCancelListener(this);
		return alertDialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		sendResult(Activity.RESULT_CANCELED);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button dismisses the dialog; subclasses call this first and then add their own
		// handling.
		dialog.dismiss();
	}

	protected static Bundle createArguments(String title, String message,
			int requestCode) {
		Bundle arguments = new Bundle();
		arguments.putInt("requestCode", requestCode);
		arguments.putString("title", title);
		arguments.putString("message", message);
		return arguments;
	}
}
