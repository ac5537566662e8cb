package com.prilanor.padgram.feed;

import android.view.View;

/**
 * Forwards any click on the view to the fragment's onButtonClick.
 */
class ButtonClickListener implements View.OnClickListener {
    final PhotoDetailPhoneFragment fragment;
    ButtonClickListener(PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onButtonClick();
    }

}
