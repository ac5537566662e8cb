/*
 * Callback that downloadLowRes passes to the image loader; both methods are empty, so a
 * low-resolution image that was not already cached is not saved by this path.
 */
package com.prilanor.padgram.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantemex.ImageCallback;

class LowResImageCallback implements ImageCallback<ImageView> {
    final PhotoDetailFragment fragment;

    LowResImageCallback(PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ImageView container, Bitmap b) {
    }

    @Override
    public void onError(ImageView container, Throwable error) {
    }
}
