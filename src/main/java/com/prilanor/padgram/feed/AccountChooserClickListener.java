/*
 * Opens the account chooser when the view is clicked, passing the fragment's activity as the
 * result listener, request code 0 and the fragment's accounts.
 */
package com.prilanor.padgram.feed;

import android.view.View;

import com.prilanor.padgram.callback.ResultListener;

class AccountChooserClickListener implements View.OnClickListener {
    final PhotoDetailPhoneFragment fragment;
    AccountChooserClickListener(PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        AccountDialogs.showAccountChooser((ResultListener) fragment.getActivity(), 0, fragment.accounts);
    }
}
