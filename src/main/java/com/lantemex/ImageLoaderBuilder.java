/*
 * Collects cache and network settings and assembles a loader. One registry of resource loaders is
 * shared by the pool and timeout setters and by build. Build adds a single content stream handler
 * for the content, file and android.resource schemes, wraps the registry in a URI resolver, and
 * creates an engine from it with whichever caches were configured.
 */
package com.lantemex;

import android.content.Context;
import android.util.Log;

import com.h.content.ContentStreamHandler;
import com.h.loader.DiskLoader;
import com.h.loader.Engine;
import com.h.loader.LoaderRegistry;
import com.h.loader.MemoryCache;
import com.h.loader.UriResolver;

import java.io.File;
import java.io.IOException;

public class ImageLoaderBuilder {

    private Context context;

    private LoaderRegistry resourceLoaders;

    private MemoryCache memoryCache;

    private DiskLoader diskCache;

    public ImageLoaderBuilder(Context context) {
        // Only the application context is kept, and build uses it for the content resolver.
        this.context = context.getApplicationContext();
        resourceLoaders = new LoaderRegistry();
    }

    public ImageLoader build() {
        ContentStreamHandler streamHandler = new ContentStreamHandler(this.context.getContentResolver());
        resourceLoaders.register("content", streamHandler);
        resourceLoaders.register("file", streamHandler);
        resourceLoaders.register("android.resource", streamHandler);
        UriResolver resolver = new UriResolver(resourceLoaders);
        // Either cache is still null here if its setter was never called or the disk cache failed
        // to open.
        Engine engine = new Engine(this.memoryCache, this.diskCache, resolver);
        DefaultImageLoader loader = new DefaultImageLoader(engine);
        return loader;
    }

    public ImageLoaderBuilder memoryCacheSize(int maxSize) {
        this.memoryCache = new MemoryCache(maxSize);
        return this;
    }

    public ImageLoaderBuilder diskCache(File path, int maxDiskCacheSize) {
        return diskCache(path, maxDiskCacheSize, 1);
    }

    public ImageLoaderBuilder diskCache(File path, int maxDiskCacheSize, int maxConcurrent) {
        // Widened to long for DiskLoader.open.
        long maxSize = maxDiskCacheSize;
        try {
            this.diskCache = DiskLoader.open(path, maxSize, maxConcurrent);
        } catch (IOException ex) {
            // A failed open is only logged; the builder keeps whatever disk cache it had before.
            Log.e("ImageLoader", "Disk cache not available", ex);
        }
        return this;
    }

    public ImageLoaderBuilder setThreadPoolSize(int poolSize) {
        this.resourceLoaders.setPoolSize(poolSize);
        return this;
    }

    public ImageLoaderBuilder setConnectTimeout(int milliSeconds) {
        this.resourceLoaders.setConnectTimeout(milliSeconds);
        return this;
    }

    public ImageLoaderBuilder setReadTimeout(int milliSeconds) {
        this.resourceLoaders.setReadTimeout(milliSeconds);
        return this;
    }
}
