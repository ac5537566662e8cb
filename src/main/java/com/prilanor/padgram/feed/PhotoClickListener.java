package com.prilanor.padgram.feed;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final PhotoDetailFragment fragment;

    PhotoClickListener(PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // a second tap within 500 ms counts as a double tap and likes the photo
        if (System.currentTimeMillis() - fragment.lastClickTime >= 500) {
            fragment.lastClickTime = System.currentTimeMillis();

            fragment.hideKeyboard(v);
        } else {
            // Reset so a third quick tap starts a new pair instead of liking again.
            fragment.lastClickTime = 0;
            fragment.likeIfAllowed();
        }
    }
}
