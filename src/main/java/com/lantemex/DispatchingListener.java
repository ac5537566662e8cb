/*
 * Engine listener that posts each event to the main-thread handler as a delivery task tagged with
 * the request key, so the dispatcher can drop it by tag.
 */
package com.lantemex;

import android.graphics.Bitmap;
import android.os.Message;

import com.h.loader.ImageListener;

import java.lang.ref.WeakReference;

@SuppressWarnings("unchecked")
class DispatchingListener<T> implements ImageListener {

    /**
     * Weak so the listener doesn't keep the caller's key alive; null when built without a tag.
     */
    private WeakReference<T> tagRef;

    final MainThreadDispatcher dispatcher;

    ImageCallback<T> callback;

    ProgressListener progressListener;

    public DispatchingListener(
            MainThreadDispatcher dispatcher,
            ImageCallback<T> callback,
            ProgressListener progressListener) {
        this.dispatcher = dispatcher;
        this.callback = callback;
        this.progressListener = progressListener;
    }

    public DispatchingListener(MainThreadDispatcher dispatcher,
            Object tag,
            ImageCallback<T> callback,
            ProgressListener progressListener) {
        this.dispatcher = dispatcher;
        tagRef = new WeakReference<T>((T) tag);
        this.callback = callback;
        this.progressListener = progressListener;
    }

    /**
     * Returns null for untagged listeners, but throws if a tag was given and has since been
     * collected, so the event fails instead of reaching the callback.
     */
    private T getTag() {
        if (tagRef != null) {
            T tag = tagRef.get();
            if (tag == null) {
                throw new RuntimeException("Listener called but tag was GC'ed");
            }
            return tag;
        }
        return null;
    }

    private void post(T tag, Runnable task) {
        // The pooled message carries the task as its callback; obj set to the tag lets
        // removeCallbacksAndMessages(tag) find it.
        Message msg = Message.obtain(dispatcher.handler, task);
        msg.obj = tag;
        dispatcher.handler.sendMessage(msg);
    }

    public void onProgress(float progress) {
        // Posted only when a progress listener was given.
        if (progressListener != null) {
            T tag = getTag();
            post(tag, new ProgressDeliveryTask<T>(this, progress));
        }
    }

    public void onSuccess(Bitmap bitmap) {
        T tag = getTag();
        post(tag, new BitmapDeliveryTask<T>(this, tag, bitmap));
    }

    public void onError(Throwable error) {
        T tag = getTag();
        post(tag, new ErrorDeliveryTask<T>(this, tag, error));
    }

}
