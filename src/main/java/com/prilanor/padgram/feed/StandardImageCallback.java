/*
 * Completion callback for the standard-resolution load in downloadImage: it saves the bitmap or
 * falls back to the low-resolution image.
 */
package com.prilanor.padgram.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantemex.ImageCallback;

class StandardImageCallback implements ImageCallback<ImageView> {
    final PhotoDetailFragment fragment;

    StandardImageCallback(PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ImageView container, Bitmap bitmap) {
        // downloaded prevents a second save. A null bitmap and an error both fall back to
        // downloadLowRes.
        if (!fragment.downloaded) {
            if (bitmap != null) {
                fragment.saveBitmap(bitmap);
            } else {
                fragment.downloadLowRes();
            }
        }
    }

    @Override
    public void onError(ImageView container, Throwable error) {
        if (!fragment.downloaded) {
            fragment.downloadLowRes();
        }
    }
}
