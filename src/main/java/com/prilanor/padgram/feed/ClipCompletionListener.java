package com.prilanor.padgram.feed;

import android.media.MediaPlayer;
import android.view.View;

/**
 * When the clip ends, the loading view is hidden and the thumbnail shown; clipView keeps its
 * visibility.
 */
class ClipCompletionListener implements MediaPlayer.OnCompletionListener {
    final PhotoDetailPhoneFragment fragment;

    ClipCompletionListener(final PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(final MediaPlayer player) {
        fragment.clipLoadingView.setVisibility(View.GONE);
        fragment.thumbnailView.setVisibility(View.VISIBLE);
    }
}
