package com.prilanor.padgram.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantemex.ImageCallback;

/**
 * Image callback that silently drops both the loaded bitmap and any load error; its fragment field
 * is unused.
 */
class SilentImageCallback implements ImageCallback<ImageView> {
    final PhotoDetailPhoneFragment fragment;
    SilentImageCallback(PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ImageView imageView, Bitmap bitmap) {
    }

    @Override
    public void onError(ImageView imageView, Throwable error) {
    }
}
