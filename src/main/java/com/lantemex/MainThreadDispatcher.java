/*
 * Owns the handler on the main looper that every DispatchingListener posts to, and removes queued
 * deliveries by tag.
 */
package com.lantemex;

import android.os.Handler;
import android.os.Looper;

import com.h.loader.ImageListener;

class MainThreadDispatcher {

    public MainThreadDispatcher() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    Handler handler;

    public <T> ImageListener createListener(
            T tag, ImageCallback<T> callback, ProgressListener progressListener) {
        ImageListener listener;
        if (tag != null) {
            // Clears results still queued for an earlier load with the same tag, so a reused key
            // doesn't get stale callbacks.
            handler.removeCallbacksAndMessages(tag);
            listener = new DispatchingListener<T>(
                    this, tag, callback, progressListener);
        } else {
            listener = new DispatchingListener<T>(
                    this, callback, progressListener);
        }
        return listener;
    }

    public void cancelPending(Object tag) {
        handler.removeCallbacksAndMessages(tag);
    }

}
