package com.h.loader;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The loader chain: options, then the disk cache when there is one, then the url itself.
 */
public class Engine extends RequestDispatcher {

	private final DiskLoader diskCache;

	public Engine(MemoryCache memoryCache, DiskLoader diskCache, UriResolver resolver) {
		super(memoryCache, chain(diskCache, resolver));
		this.diskCache = diskCache;
	}

	private static List<Loader> chain(DiskLoader diskCache, UriResolver resolver) {
		List<Loader> loaders = new ArrayList<Loader>(3);
		loaders.add(new TransformingLoader());
		if (diskCache != null) {
			loaders.add(diskCache);
		}
		loaders.add(resolver);
		return loaders;
	}

	public MemoryCache getMemoryCache() {
		return memoryCache;
	}

	/**
	 * Empties the memory cache and the disk cache; the disk cache is deleted and opened again
	 * empty.
	 */
	public void clear() {
		if (memoryCache != null) {
			memoryCache.clear();
		}
		if (diskCache != null) {
			com.jakewharton.disklrucache.DiskLruCache cache = diskCache.cache;
			File dir = cache.getDirectory();
			long maxSize = cache.getMaxSize();
			try {
				cache.delete();
				diskCache.cache = com.jakewharton.disklrucache.DiskLruCache.open(dir, 2, 2, maxSize);
			} catch (IOException ex) {
				Log.e("ImageLoader", "Disk cache not cleared", ex);
			}
		}
	}

}
