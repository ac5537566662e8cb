/*
 * Image load callback tied to a PhotoMapAmazonActivity; onSuccess and onError both return without
 * acting, so no load result reaches anything through this object.
 */
package com.prilanor.padgram.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AmazonImageCallback implements com.lantemex.ImageCallback<ImageView>{

    final PhotoMapAmazonActivity activity;

    AmazonImageCallback(PhotoMapAmazonActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(ImageView view, Bitmap bitmap) {
    }

    @Override
    public void onError(ImageView view, Throwable t) {

    }
}
