/*
 * Cancel listener that does nothing, so dismissing the dialog by cancelling leaves the fragment as
 * it was.
 */
package com.prilanor.padgram.feed;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PhotoDetailPhoneFragment fragment;

    DialogCancelListener(final PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
    }
}
