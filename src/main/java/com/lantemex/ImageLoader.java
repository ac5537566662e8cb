/*
 * Public contract for loading bitmaps either blocking, returning the image, or asynchronously with
 * a keyed callback, plus cancelling by that key, memory cache access, clearing and prefetching.
 */
package com.lantemex;

import android.graphics.Bitmap;

import com.h.loader.MemoryCache;

import java.io.IOException;

public interface ImageLoader {

    public Bitmap load(String url) throws IOException;

    public Bitmap load(ImageRequest request);

    public <T> Bitmap load(T key, String url, ImageCallback<T> callback);

    public <T> Bitmap load(T key, ImageRequest request, ImageCallback<T> callback);

    <T> Bitmap load(T key, ImageRequest request, ImageCallback<T> callback,
            ProgressListener progressListener);

    <T> void cancel(T tag);

    public MemoryCache getMemoryCache();

    public void clear();

    void prefetch(ImageRequest request);

    void prefetch(String url);

}
