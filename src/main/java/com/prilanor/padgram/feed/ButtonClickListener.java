package com.prilanor.padgram.feed;

import android.view.View;

/**
 * A click on the like button likes or unlikes the photo.
 */
class ButtonClickListener implements View.OnClickListener {
    final PhotoDetailPhoneFragment fragment;
    ButtonClickListener(PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onLikeAction();
    }

}
