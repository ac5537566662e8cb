/*
 * Callback that PhotoCluster.loadCoverBitmap passes to ImageLoader.load. Both methods return
 * without acting, so the cover comes only from load's return value.
 */
package com.prilanor.padgram.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ClusterImageCallback implements com.lantemex.ImageCallback<ImageView>{

    final PhotoCluster cluster;

    ClusterImageCallback(PhotoCluster cluster){
        this.cluster = cluster;
    }

    @Override
    public void onSuccess(ImageView view, Bitmap bitmap) {
    }

    @Override
    public void onError(ImageView view, Throwable t) {

    }
}
