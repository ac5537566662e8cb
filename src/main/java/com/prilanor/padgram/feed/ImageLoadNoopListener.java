/*
 * Image-load callback that ignores both the success and the error result, so the load leads to no
 * further work by the fragment.
 */
package com.prilanor.padgram.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantemex.ImageCallback;

class ImageLoadNoopListener implements ImageCallback<ImageView> {
    final PhotoDetailPhoneFragment fragment;

    ImageLoadNoopListener(final PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Empty: nothing is done with the bitmap beyond what the image library already set.
     */
    @Override
    public void onSuccess(final ImageView view, final Bitmap bitmap) {
    }
    @Override
    public void onError(final ImageView view, final Throwable error) {
    }
}
