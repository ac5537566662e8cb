package com.prilanor.padgram.ui;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Which button was pressed is ignored; AlertDialog still dismisses after any click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do here.
    }
}
