package com.lantemex.display;

import android.app.Application;
import android.content.Context;

import com.lantemex.ImageLoader;
import com.lantemex.ImageLoaderBuilder;

import java.io.File;

/**
 * Application that holds one ImageLoader for the whole process, built on first use from
 * createImageConfig.
 */
public abstract class ImageLoaderApplication extends Application {

    private ImageLoader imageLoader;

    /**
     * Largest size of the disk cache, in bytes.
     */
    protected abstract int getDiskCacheSize();

    /**
     * Number of threads that read the disk cache.
     */
    protected abstract int getThreadCount();

    /**
     * A memory cache of an eighth of the heap, and the disk cache in the app's cache directory.
     */
    protected ImageLoaderBuilder createImageConfig() {
        return new ImageLoaderBuilder(this)
                .memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 8))
                .diskCache(new File(getCacheDir(), "images"), getDiskCacheSize(), getThreadCount());
    }

    public static ImageLoader getImageLoader(Context context) {
        ImageLoaderApplication app = (ImageLoaderApplication) context.getApplicationContext();
        synchronized (app) {
            if (app.imageLoader == null) {
                app.imageLoader = app.createImageConfig().build();
            }
            return app.imageLoader;
        }
    }

}
