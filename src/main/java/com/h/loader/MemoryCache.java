package com.h.loader;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Decoded bitmaps by key, least recently used first out once their byte count passes maxSize.
 * A bitmap whose entry has expired counts as missing.
 */
public class MemoryCache {

	private final LruCache<String, Bitmap> bitmaps;

	private final Map<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

	public MemoryCache(int maxSize) {
		bitmaps = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}

			@Override
			protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
				if (newValue == null) {
					entries.remove(key);
				}
			}
		};
	}

	public synchronized Bitmap get(CacheKey key) {
		CacheEntry entry = entries.get(key.getKey());
		if (entry != null && entry.isExpired()) {
			return null;
		}
		return bitmaps.get(key.getKey());
	}

	public synchronized void put(CacheKey key, Bitmap bitmap) {
		bitmaps.put(key.getKey(), bitmap);
	}

	/**
	 * Updates the entry of a bitmap held here; without the bitmap it is dropped.
	 */
	public synchronized void put(CacheKey key, CacheEntry entry) {
		if (entry != null && bitmaps.get(key.getKey()) != null) {
			entries.put(key.getKey(), entry);
		}
	}

	public synchronized void clear() {
		bitmaps.evictAll();
		entries.clear();
	}

}
