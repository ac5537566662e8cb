package com.h.loader;

import android.graphics.Bitmap;

import com.lantemex.util.StreamSource;

/**
 * Receives what a loader in the chain produced: a decoded bitmap, an encoded stream, an updated
 * cache entry only, or a failure.
 */
public interface ResultListener {

	void onBitmap(Bitmap bitmap, CacheEntry entry);

	void onEntry(CacheEntry entry);

	void onStream(StreamSource source, CacheEntry entry);

	void onError(Throwable t);

}
