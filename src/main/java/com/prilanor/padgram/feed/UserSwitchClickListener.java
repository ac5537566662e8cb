/*
 * Switches the signed-in account to the one picked from the chooser's list, reports success to the
 * owner and closes the dialog.
 */
package com.prilanor.padgram.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import org.pritera.entity.common.User;

/**
 * Listener implementation used to switch the user selection.
 *
 */
class UserSwitchClickListener implements AdapterView.OnItemClickListener {
    private final AlertDialog dialog;
    final AccountChooser owner;

    UserSwitchClickListener(final AccountChooser owner, final AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // A null list or a position past its end is ignored, and the dialog stays open.
        if (owner.userList != null && position < owner.userList.size()) {
            final User user = owner.userList.get(position);
            // The user id is passed as a decimal string.
            owner.instagram.switchUserOnline(Long.toString(user.getId()));
            // The result is reported before the dialog is closed.
            owner.notifyResult(Activity.RESULT_OK);
            dialog.dismiss();
        }
    }
}
