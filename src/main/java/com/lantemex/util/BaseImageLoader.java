package com.lantemex.util;

import android.graphics.Bitmap;

import com.lantemex.ImageCallback;
import com.lantemex.ImageLoader;
import com.lantemex.ImageRequest;

import java.io.IOException;

/**
 * The url forms of ImageLoader, each as a request without options. The blocking load fails with
 * the IOException of the underlying request.
 */
public abstract class BaseImageLoader implements ImageLoader {

    @Override
    public Bitmap load(String url) throws IOException {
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
