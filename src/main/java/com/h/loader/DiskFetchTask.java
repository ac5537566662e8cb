package com.h.loader;

import android.graphics.Bitmap;

import com.lantemex.CachePolicy;
import com.lantemex.util.StreamSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Listens to the loader after the disk cache. A fetched stream is written to the disk cache
 * (data in value 0, entry in value 1) and then delivered from there on the disk loader's pool.
 */
class DiskFetchTask implements ResultListener {

	final DiskLoader loader;

	final CacheKey request;

	final Delivery consumer;

	DiskFetchTask(DiskLoader loader, CacheKey request, Delivery consumer) {
		this.loader = loader;
		this.request = request;
		this.consumer = consumer;
	}

	@Override
	public void onBitmap(Bitmap bitmap, CacheEntry entry) {
		consumer.onBitmap(bitmap, entry);
	}

	@Override
	public void onEntry(CacheEntry entry) {
		consumer.onEntry(entry);
	}

	/**
	 * Requests that may not be cached pass the stream straight on. A failed write leaves no entry.
	 */
	@Override
	public void onStream(StreamSource source, CacheEntry entry) {
		if (request.hasPolicy(CachePolicy.NO_CACHE) || request.hasPolicy(CachePolicy.SKIP_DISK_CACHE)) {
			consumer.onStream(source, entry);
			return;
		}
		com.jakewharton.disklrucache.DiskLruCache.Editor editor;
		try {
			editor = loader.openEditor(request);
		} catch (IOException ex) {
			// Another fetch of the same image is still writing it (a cancelled one, say), or the
			// cache cannot be written: this one is handed on uncached.
			consumer.onStream(source, entry);
			return;
		}
		try {
			write(editor, source, entry);
			editor.commit();
		} catch (IOException ex) {
			editor.abortUnlessCommitted();
			consumer.onError(ex);
			return;
		}
		loader.submit(consumer, new DiskWriteTask(this, entry));
	}

	/**
	 * Progress is reported while copying when the source knows its length.
	 */
	private void write(com.jakewharton.disklrucache.DiskLruCache.Editor editor, StreamSource source,
			CacheEntry entry) throws IOException {
		OutputStream out = editor.newOutputStream(1);
		try {
			entry.write(out);
		} finally {
			out.close();
		}
		long length = source.length();
		InputStream in = source.openStream();
		out = editor.newOutputStream(0);
		try {
			byte[] buffer = new byte[8192];
			long copied = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				copied += n;
				if (length > 0) {
					consumer.onProgress((float) copied / length);
				}
			}
		} finally {
			out.close();
			in.close();
		}
	}

	@Override
	public void onError(Throwable t) {
		consumer.onError(t);
	}

}
