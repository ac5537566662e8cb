package com.prilanor.padgram.feed;

import android.media.MediaPlayer;
import android.view.View;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final PhotoDetailFragment fragment;

    VideoErrorListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(final MediaPlayer player, final int what, final int extra) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.videoView.setVisibility(View.GONE);
        fragment.thumbnailView.setVisibility(View.VISIBLE);
        // Returning false leaves the error unhandled, so the player then also calls its completion
        // listener.
        return false;
    }
}
