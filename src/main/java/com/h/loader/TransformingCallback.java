/*
 * Sits between a source load and the consumer of a transformed request, applying the request's
 * ImageOptions to each result. Bitmaps are transformed directly. Streams are transformed from
 * their source, and their metadata is rewritten by TransformingLoader.applyTransform. A null from
 * the transformer is reported as an error, while entries and errors pass through unchanged.
 */
package com.h.loader;

import android.graphics.Bitmap;

import com.lantemex.options.ImageOptions;
import com.lantemex.util.StreamSource;

import java.io.IOException;

class TransformingCallback implements ResultListener {

	final TransformingLoader owner;

	private final ImageOptions transformer;

	private final Delivery consumer;

	TransformingCallback(TransformingLoader loader, ImageOptions transformer, Delivery consumer) {
		this.owner = loader;
		this.transformer = transformer;
		this.consumer = consumer;
	}

	private void deliver(Bitmap bitmap, CacheEntry entry) {
		if (bitmap == null) {
			onError(new IllegalStateException("Transformer returned null"));
		} else {
			consumer.onBitmap(bitmap, entry);
		}
	}

	@Override
	public void onBitmap(Bitmap bitmap, CacheEntry entry) {
		bitmap = transformer.transform(bitmap);
		deliver(bitmap, entry);
	}

	@Override
	public void onEntry(CacheEntry entry) {
		consumer.onEntry(entry);
	}

	@Override
	public void onStream(StreamSource source, CacheEntry entry) {
		try {
			deliver(transformer.transform(source), owner.applyTransform(entry, this.transformer));
		} catch (IOException e) {
			consumer.onError(e);
		}
	}

	@Override
	public void onError(Throwable t) {
		consumer.onError(t);
	}

}
