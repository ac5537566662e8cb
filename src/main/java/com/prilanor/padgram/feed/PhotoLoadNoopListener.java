/*
 * Image-load callback that ignores both the success and the error result, so the load leads to no
 * further work by the fragment.
 */
package com.prilanor.padgram.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantemex.ImageCallback;

class PhotoLoadNoopListener implements ImageCallback<ImageView> {
    final PhotoDetailFragment fragment;

    PhotoLoadNoopListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Empty: the loaded bitmap is left as the image library placed it.
     */
    @Override
    public void onSuccess(final ImageView view, final Bitmap bitmap) {
    }

    @Override
    public void onError(final ImageView view, final Throwable error) {
    }
}
