package com.prilanor.padgram.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantemex.ImageCallback;

/**
 * Do-nothing image-load callback: both outcomes are dropped, and the stored fragment is never
 * used.
 */
class NoOpImageCallback implements ImageCallback<ImageView> {
    final PhotoDetailPhoneFragment fragment;
    NoOpImageCallback(PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ImageView imageView, Bitmap bitmap) {
    }

    @Override
    public void onError(ImageView imageView, Throwable error) {
    }
}
