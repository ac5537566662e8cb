/*
 * Adapts engine events to a SettableFuture for blocking loads: success sets the bitmap, an error
 * sets the exception that the waiting get rethrows, and progress goes straight to the optional
 * progress listener on whichever thread the engine calls from.
 */
package com.lantemex;

import android.graphics.Bitmap;

import com.lantemex.util.SettableFuture;
import com.h.loader.ImageListener;

class FutureListener implements ImageListener {

    private final SettableFuture future;

    final DefaultImageLoader loader;

    private final ProgressListener progressListener;

    FutureListener(DefaultImageLoader loader,
            SettableFuture future,
            ProgressListener progressListener) {
        this.loader = loader;
        this.future = future;
        this.progressListener = progressListener;
    }

    public void onProgress(float progress) {
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    public void onSuccess(Bitmap bitmap) {
        future.set(bitmap);
    }

    public void onError(Throwable error) {
        future.setException(error);
    }

}
