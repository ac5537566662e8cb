package com.lantemex.display;

import android.app.Application;
import android.content.Context;

import com.lantemex.ImageLoader;
import com.lantemex.ImageLoaderBuilder;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.service.FeedService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Application that holds one ImageLoader for the whole process, built on first use from
 * createImageConfig.
 */
public abstract class ImageLoaderApplication extends Application {

    private ImageLoader imageLoader;

    private final Map<String, WeakReference<ApiCallback<?>>> weakBridge = new HashMap<String, WeakReference<ApiCallback<?>>>();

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

    /**
     * The private-API callback a screen left running under this key, while something else still
     * holds it; null when the key is absent or the callback has been collected.
     */
    public ApiCallback getWeakBridge(String key) {
        WeakReference<ApiCallback<?>> ref = weakBridge.get(key);
        return ref != null ? ref.get() : null;
    }

    /**
     * The first callback for a key wins, until removeWeakBridge or until it is collected.
     */
    public void putWeakBridge(String key, ApiCallback<?> callback) {
        WeakReference<ApiCallback<?>> ref = weakBridge.get(key);
        if (ref == null || ref.get() == null) {
            weakBridge.put(key, new WeakReference<ApiCallback<?>>(callback));
        }
    }

    public void removeWeakBridge(String key) {
        weakBridge.remove(key);
    }

    /**
     * The feeds of the logged-in user and the popular feed, on the private API.
     */
    public static FeedService getFeedService(Context context) {
        return new FeedService(InstagramApi2.getInstance());
    }
}
