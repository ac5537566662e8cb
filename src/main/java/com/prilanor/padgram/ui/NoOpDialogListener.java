package com.prilanor.padgram.ui;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
class NoOpDialogListener implements DialogInterface.OnClickListener {

    /**
     * Every button index is ignored; AlertDialog buttons dismiss the dialog by themselves.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do here.
    }

}
