/*
 * Base class for the app's alert-style dialog fragments. A subclass builds its arguments with
 * createArguments, shows itself through show, and builds its AlertDialog with createDialog. The
 * argument bundle carries the request code, title and message. notifyResult hands that same bundle
 * back to the host activity, so the host can match a result to the request that opened the dialog.
 * Cancelling the dialog reports RESULT_CANCELED.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prilanor.padgram.callback.ResultListener;
import com.prilanor.padgram.view.CompatAlertDialog;

public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public BaseDialogFragment() {
        super();
    }

    /**
     * Create arguments
     *
     * @param title
     * @param message
     * @return arguments
     */
    protected static Bundle createArguments(final String title, final String message, final int requestCode) {
        // getTitle, getMessage and notifyResult read these same keys back, so the names must stay
        // in step.
        Bundle args = new Bundle();
        args.putInt("requestCode", requestCode);
        args.putString("title", title);
        args.putString("message", message);
        return args;
    }

    /**
     * Show dialog fragment
     *
     * @param activity
     * @param fragment
     * @param args
     * @param tag
     */
    protected static void show(final ResultListener activity,
                               final BaseDialogFragment fragment, final Bundle args, final String tag) {
        // The listener must be a FragmentActivity; any other implementation fails this cast.
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment already shown under the same tag is removed in its own committed transaction
        // before the new one is shown, so repeated calls do not stack two dialogs under one tag.
        Fragment prev = fm.findFragmentByTag(tag);
        if (prev != null)
            ft.remove(prev);
        ft.commit();

        fragment.setArguments(args);
        fragment.show(fm, tag);
    }

    protected String getTitle() {
        return getArguments().getString("title");
    }

    protected void notifyResult(int resultCode) {
        ResultListener listener = (ResultListener) getActivity();
        if (listener != null) {
        	// try to use original bundle for notify
        	Bundle data = getArguments();
        	if ( data != null ) {
            	// The original arguments go back as the result data, so the host receives the
            	// request code along with any extras the caller stored there.
            	listener.onDialogResult(data.getInt("requestCode"), resultCode, data);        		
        	}
        }
    }

    protected String getMessage() {
        return getArguments().getString("message");
    }

    protected AlertDialog createDialog() {
        AlertDialog dialog = CompatAlertDialog.create(getActivity());
        dialog.setTitle(getTitle());
        String message = getMessage();
        // A null or empty message leaves the dialog with a title only.
        if (message != null && message.length() > 0) {
            dialog.setMessage(message);
        }
        dialog.setCancelable(true);
        // With the fragment as cancel listener, back presses and outside taps go through onCancel,
        // which reports RESULT_CANCELED.
        dialog.setOnCancelListener(this);
        return dialog;
    }

    public void onCancel(DialogInterface dialog) {
        notifyResult(Activity.RESULT_CANCELED);
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
