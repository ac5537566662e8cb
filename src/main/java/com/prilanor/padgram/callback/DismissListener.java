package com.prilanor.padgram.callback;

/**
 * Invoked when a dialog closes; takes no arguments, returns nothing.
 */
public interface DismissListener {

    /**
     * Call this when the dialog is dismissed.
     */

    public void dismiss();

}
