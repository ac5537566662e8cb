package com.prilanor.padgram.feed;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Swaps the loading view for the video once the player is ready.
 */
class ShowVideoOnPreparedListener implements MediaPlayer.OnPreparedListener {
    final PhotoDetailPhoneFragment fragment;
    ShowVideoOnPreparedListener(PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        fragment.loadingView.setVisibility(View.GONE);
        fragment.videoView.setVisibility(View.VISIBLE);
    }

}
