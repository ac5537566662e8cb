/*
 * Spinner dialog shown while media loads; static fields hold the latest instance, its dismiss
 * listener and a paused flag. show replaces both the instance and the listener, and dismissLoading
 * closes the instance that was last shown. Every dismissal, whether by the user or by code, runs
 * the listener. Callers read paused to skip showing the next dialog while the host is in the
 * background.
 */
package com.tornedex.instagramrepost.b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;

import com.tornedex.instagramrepost.R;

public class LoadingDialogFragment extends DialogFragment {

    private static LoadingDialogFragment instance;
    /**
     * Set in onPause and cleared in onResume, so it follows the fragment's lifecycle rather than
     * being read from the activity.
     */
    public static boolean paused = false;

    public interface DismissListener {

        public void onDismissed();
    }

    private static DismissListener callback;

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = CompatAlertDialog.create(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        dialog.setView(inflater.inflate(R.layout.repost_prepare_loading, null));

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismissed();
        }

        super.onDismiss(dialog);
    }

    public static void show(FragmentManager manager, DismissListener reportViewCallback) {
        instance = new LoadingDialogFragment();
        callback = reportViewCallback;
        instance.show(manager, "loadingDialog");
    }

    @Override
    public void onResume() {

        paused = false;

        super.onResume();
    }

    public static void dismissLoading() {
        if (instance != null) {
            // Dismissing with state loss allowed lets this run after the host has saved its state,
            // when a plain dismiss would throw.
            instance.dismissAllowingStateLoss();
        }
    }
}
