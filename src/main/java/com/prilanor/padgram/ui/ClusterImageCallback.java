package com.prilanor.padgram.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loader callback whose bitmap and error handlers both do nothing.
 */
class ClusterImageCallback implements com.h.f<ImageView>{

    final PhotoCluster cluster;

    ClusterImageCallback(PhotoCluster cluster){
        this.cluster = cluster;
    }

    @Override
    public void a(ImageView view, Bitmap bitmap) {
    }

    @Override
    public void a(ImageView view, Throwable t) {

    }
}
