package com.prilanor.padgram.feed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lantemex.ImageCallback;

class PhotoLoadCallback implements ImageCallback<ImageView> {
    final PhotoDetailPhoneFragment fragment;

    PhotoLoadCallback(final PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final ImageView view, final Bitmap bitmap) {
        // Results arriving after the fragment has finished are ignored; a null bitmap on success
        // is treated as an error.
        if (!fragment.finished) {
            if (bitmap != null) {
                PhotoDetailPhoneFragment.showPhoto(fragment, bitmap);
            } else {
                fragment.showPhotoError();
            }
        }
    }

    @Override
    public void onError(final ImageView view, final Throwable error) {
        if (!fragment.finished) {
            fragment.showPhotoError();
        }
    }
}
