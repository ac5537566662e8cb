package com.prilanor.padgram.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantemex.ImageCallback;

/**
 * Image-load callback that ignores both success and failure; it keeps the fragment reference but
 * never reads it.
 */
class EmptyImageCallback implements ImageCallback<ImageView> {
    final PhotoDetailPhoneFragment fragment;
    EmptyImageCallback(PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ImageView imageView, Bitmap bitmap) {
    }

    @Override
    public void onError(ImageView imageView, Throwable error) {
    }
}
