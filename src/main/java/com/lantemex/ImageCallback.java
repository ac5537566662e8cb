package com.lantemex;

import android.graphics.Bitmap;

/**
 * An ImageCallback acts as a callback for an asynchronous
 * {@link ImageLoader#load load()} call. You will either receive onSuccess or
 * onError depending on the outcome. Both methods take a key (your supplied key)
 * to identify which request was executed.
 * 
 * @see ImageLoader#load(Object, String, ImageCallback)
 * @param <T> The type of the supplied key
 */
public interface ImageCallback<T> {

    /**
     * Called whenever an asynchronous load completes successfully.
     * 
     * @param key The supplied key to identify the asynchronous request.
     * @param result The loaded image.
     */
    public void onSuccess(T key, Bitmap result);

    /**
     * Called whenever an asynchronous load has failed.
     * 
     * @param key The supplied key to identify the request.
     * @param cause The reason the request failed.
     */
    public void onError(T key, Throwable cause);
}
