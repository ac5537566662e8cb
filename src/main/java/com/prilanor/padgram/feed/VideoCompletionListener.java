package com.prilanor.padgram.feed;

import android.media.MediaPlayer;
import android.view.View;

/**
 * After playback ends, the video is hidden and the play button shown again.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final PhotoDetailFragment fragment;

    VideoCompletionListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(final MediaPlayer player) {
        fragment.videoContainer.setVisibility(View.GONE);
        fragment.playButton.setVisibility(View.VISIBLE);
    }
}
