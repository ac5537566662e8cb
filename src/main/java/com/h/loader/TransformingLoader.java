package com.h.loader;

import android.graphics.Bitmap;
import android.util.Log;

import com.lantemex.Settings2;
import com.lantemex.options.ImageOptions;
import com.lantemex.util.ImageCodec;

/**
 * Loader that does no loading itself: fetch asks the consumer to retry the request's source key,
 * with a TransformingCallback that applies the request's options to whatever the source produces.
 */
public class TransformingLoader implements Loader {

	// A re-encoded image takes the mime type of its target format.
	CacheEntry applyTransform(CacheEntry entry, ImageOptions options) {
		Bitmap.CompressFormat format = options.getFormat();
		// A null format means no re-encoding, so the entry is returned unchanged.
		if (format != null) {
			String mimeType = ImageCodec.mimeTypeOf(format);
			entry = new CacheEntry(mimeType, entry.getWidth(), entry.getExpiry(), entry.getHeight());
		}
		return entry;
	}

	@Override
	public void fetch(Delivery consumer, CacheKey request) {
		if (Settings2.verboseLogging) {
			Log.v("TransformingLoader", "Transforming " + request);
		}
		ImageOptions options = request.getOptions();
		consumer.retry(request.getSourceKey(), new TransformingCallback(this, options, consumer));
	}

}
