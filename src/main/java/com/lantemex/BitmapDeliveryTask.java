/*
 * Runs on the main-thread handler, where DispatchingListener posts it, and hands the loaded bitmap
 * and its request tag to the listener's image callback.
 */
package com.lantemex;

import android.graphics.Bitmap;

class BitmapDeliveryTask<T> implements Runnable {

    final DispatchingListener<T> listener;

    private final Bitmap bitmap;

    private final T tag;

    BitmapDeliveryTask(DispatchingListener<T> listener, T tag, Bitmap bitmap) {
        this.listener = listener;
        this.tag = tag;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        listener.callback.onSuccess(tag, bitmap);
    }

}
