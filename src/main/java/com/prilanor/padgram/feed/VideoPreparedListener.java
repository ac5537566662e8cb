package com.prilanor.padgram.feed;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Once playback is ready, hides the progress bar and reveals the video view.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final PhotoDetailFragment fragment;

    VideoPreparedListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(final MediaPlayer player) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.videoView.setVisibility(View.VISIBLE);
    }
}
