package com.prilanor.padgram.feed;

import android.media.MediaPlayer;
import android.view.View;

/**
 * After playback ends, the video view is hidden and the thumbnail shown again in its place.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final PhotoDetailFragment fragment;

    VideoCompletionListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(final MediaPlayer player) {
        fragment.videoView.setVisibility(View.GONE);
        fragment.thumbnailView.setVisibility(View.VISIBLE);
    }
}
