package com.prilanor.padgram.feed;

import android.view.View;

/**
 * A click on the play button starts or resumes the video.
 */
class ClickDelegateListener implements View.OnClickListener {
    final PhotoDetailFragment fragment;

    ClickDelegateListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.toggleVideo();
    }
}
