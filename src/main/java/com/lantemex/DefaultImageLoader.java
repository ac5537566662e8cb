/*
 * Loads images through an engine in two modes. Callback loads wrap the caller's callback in a
 * listener from a main-thread dispatcher, so results arrive on the UI thread. Blocking loads pass
 * a future-backed listener and wait on it. Cancelling a tag removes its queued deliveries first,
 * then cancels the engine work.
 */
package com.lantemex;

import android.graphics.Bitmap;

import com.lantemex.util.BaseImageLoader;
import com.lantemex.util.SettableFuture;
import com.h.loader.Engine;
import com.h.loader.ImageListener;
import com.h.loader.MemoryCache;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

class DefaultImageLoader extends BaseImageLoader {
    private Engine engine;

    private MainThreadDispatcher dispatcher;

    DefaultImageLoader(Engine engine) {
        this.engine = engine;
        this.dispatcher = new MainThreadDispatcher();
    }

    private Bitmap loadWithListener(Object key, ImageRequest request, ImageListener listener) {
        return engine.load(key, request.createRequest(), listener);
    }

    @Override
    public Bitmap load(ImageRequest request) {
        return load(request, null);
    }

    /**
     * Blocks the calling thread until the bitmap is ready. A non-null engine return is used
     * directly; otherwise the loop waits on the future, which FutureListener completes from
     * onSuccess or onError.
     */
    public Bitmap load(final ImageRequest request, ProgressListener progressListener) {
        try {
            SettableFuture fut = new SettableFuture();
            Bitmap rs = loadWithListener(
                    null, request, new FutureListener(this, fut, progressListener));
            if (rs == null) {
                boolean interrupted = false;
                try {
                    while (true) {
                        try {
                            rs = (Bitmap) fut.get();
                            break;
                        } catch (ExecutionException e) {
                            // A failure set on the future surfaces as ExecutionException; its
                            // cause is rethrown as is when it is an IOException and wrapped in one
                            // otherwise.
                            Throwable t = e.getCause();
                            if (t instanceof IOException) {
                                throw (IOException) t;
                            } else {
                                throw new IOException("Failed to fetch image", e.getCause());
                            }
                        } catch (InterruptedException e) {
                            // An interrupt doesn't end the wait; it is remembered, get is retried,
                            // and the finally block restores the interrupt flag.
                            interrupted = true;
                        }
                    }
                } finally {
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            return rs;
        } catch (Throwable ex) {
            // The IOException passes on unchecked, as the interface declares none
            throw sneakyThrow(ex);
        }
    }

    @Override
    public <T> Bitmap load(T key,
            ImageRequest request,
            ImageCallback<T> callback) {
        return load(key, request, callback, null);
    }

    @Override
    public <T> Bitmap load(T key,
            ImageRequest request,
            ImageCallback<T> callback,
            ProgressListener progressListener) {
        return loadWithListener(
                key, request, dispatcher.createListener(key, callback, progressListener));
    }

    @Override
    public MemoryCache getMemoryCache() {
        return engine.getMemoryCache();
    }

    @Override
    public <T> void cancel(T tag) {
        // Drops deliveries for this tag already queued on the main thread, then asks the engine to
        // stop the work.
        dispatcher.cancelPending(tag);
        engine.cancel(tag);
    }

    @Override
    public void clear() {
        engine.clear();
    }

    @Override
    public void prefetch(ImageRequest request) {
        loadWithListener(null, request, null);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
