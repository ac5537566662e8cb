package com.prilanor.padgram.feed;

import android.media.MediaPlayer;
import android.view.View;

class ClipErrorListener implements MediaPlayer.OnErrorListener {
    final PhotoDetailPhoneFragment fragment;

    ClipErrorListener(final PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(final MediaPlayer player, final int what, final int extra) {
        fragment.clipView.setVisibility(View.GONE);
        fragment.clipLoadingView.setVisibility(View.GONE);
        fragment.thumbnailView.setVisibility(View.VISIBLE);
        // Returning false leaves the error unhandled, so the player then also calls its completion
        // listener.
        return false;
    }
}
