package com.prilanor.padgram.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loader callback tied to PhotoMapAmazonActivity; both the bitmap and error handlers are empty.
 */
class AmazonImageCallback implements com.h.f<ImageView>{

    final PhotoMapAmazonActivity activity;

    AmazonImageCallback(PhotoMapAmazonActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(ImageView view, Bitmap bitmap) {
    }

    @Override
    public void a(ImageView view, Throwable t) {

    }
}
