package com.prilanor.padgram.feed;

/**
 * A click on the play button starts or resumes the video.
 */
class ActionClickListener implements android.view.View.OnClickListener {
    final PhotoDetailPhoneFragment fragment;

    ActionClickListener(final PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final android.view.View view) {
        fragment.toggleVideoPlayback();
    }
}
