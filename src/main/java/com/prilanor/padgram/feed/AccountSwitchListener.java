/*
 * Click handler for the home menu's account switch button; it opens the account chooser with
 * request code 14 and a localized title. The host activity must implement ResultListener, or the
 * cast throws ClassCastException.
 */
package com.prilanor.padgram.feed;

import android.view.View;

import com.prilanor.padgram.R;
import com.prilanor.padgram.callback.ResultListener;

class AccountSwitchListener implements View.OnClickListener {

    final HomeMenuFragment fragment;

    AccountSwitchListener(HomeMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AccountChooser.showAccountChooser((ResultListener) fragment.getActivity(), 14, fragment.getActivity().getString(R.string.choose_instagram_account), "");

    }
}
