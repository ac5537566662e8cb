/*
 * Result listener bound to one CacheKey that reports to the RequestDispatcher: bitmaps and errors
 * go to its notify methods, and entries go into its memory cache.
 */
package com.h.loader;

import android.graphics.Bitmap;

import com.lantemex.util.ImageCodec;
import com.lantemex.util.StreamSource;

import java.io.IOException;
import java.io.InputStream;

class LoaderDelegate implements ResultListener {

	final RequestDispatcher loader;

	private CacheKey request;

	public LoaderDelegate(RequestDispatcher loader, CacheKey request) {
		super();
		this.loader = loader;
		this.request = request;
	}

	@Override
	public void onBitmap(Bitmap bitmap, CacheEntry entry) {
		loader.notifyBitmap(request, bitmap, entry);
	}

	@Override
	public void onEntry(CacheEntry entry) {
		loader.memoryCache.put(request, entry);
	}

	@Override
	public void onStream(StreamSource source, CacheEntry entry) {
		try {
			// Streams are decoded here; the input is closed in finally, and an IOException from
			// opening or decoding is reported through onError.
			InputStream input = source.openStream();
			try {
				Bitmap bitmap = ImageCodec.decode(input);
				onBitmap(bitmap, entry);
			} finally {
				input.close();
			}
		} catch (IOException ex) {
			onError(ex);
		}
	}

	@Override
	public void onError(Throwable t) {
		loader.notifyError(request, t);
	}

}
