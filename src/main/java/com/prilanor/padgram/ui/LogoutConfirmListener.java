/*
 * Handles the logout confirmation dialog. The positive button sets SettingActivity.logoutRequested
 * and shows a toast; the other buttons change nothing.
 */
package com.prilanor.padgram.ui;

import android.content.DialogInterface;

import com.prilanor.padgram.R;
import com.prilanor.padgram.util.Toasts;

/**
 * LogoutConfirmListener deals with the positive button
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    LogoutConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // No session state changes here; the only effect is the flag on the activity.
                activity.logoutRequested = true;
                Toasts.showShortRes(activity, R.string.LogoutSuccessfully);
                break;
            default:

                break;
        }
    }
}
