package com.prilanor.padgram.feed;

import android.view.View;

class DoubleTapListener implements View.OnClickListener {
    final PhotoDetailPhoneFragment fragment;

    DoubleTapListener(final PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // A second tap within 500 ms counts as a double tap; resetting lastTapTime to 0 keeps a
        // third tap from pairing with it.
        if ((System.currentTimeMillis() - fragment.lastTapTime) < 500L) {
            fragment.lastTapTime = 0;
            fragment.onDoubleTap();
        } else {
            fragment.lastTapTime = System.currentTimeMillis();
            PhotoDetailPhoneFragment.handleSingleTap(fragment,view);
        }
    }
}
