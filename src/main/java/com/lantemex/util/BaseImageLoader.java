package com.lantemex.util;

import android.graphics.Bitmap;

import com.lantemex.ImageCallback;
import com.lantemex.ImageLoader;
import com.lantemex.ImageRequest;

/**
 * The url forms of ImageLoader, each as a request without options.
 */
public abstract class BaseImageLoader implements ImageLoader {

    @Override
    public Bitmap load(String url) {
        return load(new ImageRequest(url));
    }

    @Override
    public <T> Bitmap load(T key, String url, ImageCallback<T> callback) {
        return load(key, new ImageRequest(url), callback);
    }

    @Override
    public void prefetch(String url) {
        prefetch(new ImageRequest(url));
    }

}
