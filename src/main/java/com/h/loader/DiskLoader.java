/*
 * Serves images from a DiskLruCache on its own thread pool. A miss, an expired entry or a request
 * that must bypass the disk cache is passed to consumer.retry together with a DiskFetchTask.
 * Requests are keyed by hashing their CacheKey string with one KeyFactory, so lookups, editors and
 * DiskSource all reach the same entry.
 */
package com.h.loader;

import android.util.Log;

import com.lantemex.CachePolicy;
import com.lantemex.Settings2;
import com.lantemex.util.CacheUtils;
import com.lantemex.util.KeyFactory;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class DiskLoader extends PooledLoader implements Closeable {

	com.jakewharton.disklrucache.DiskLruCache cache;

	private final KeyFactory keyFactory;

	private DiskLoader(com.jakewharton.disklrucache.DiskLruCache cache, int threads) {
		// Passes "Disk", 10 and the thread count to PooledLoader, which builds a fixed pool from
		// them.
		super("Disk", 10, threads);
		this.cache = cache;
		this.keyFactory = new KeyFactory();
	}

	private com.jakewharton.disklrucache.DiskLruCache.Snapshot getSnapshot(CacheKey request) throws IOException {
		String key = keyFor(request);
		return cache.get(key);
	}

	public static DiskLoader open(File file, long size, int loaderThreads) throws IOException {
		// Two values per entry: readEntry reads the metadata from index 1, and DiskSource streams
		// the image data from index 0.
		com.jakewharton.disklrucache.DiskLruCache diskCache = com.jakewharton.disklrucache.DiskLruCache.open(file, 2, 2, size);
		return new DiskLoader(diskCache, loaderThreads);
	}

	private CacheEntry readEntry(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) throws IOException {
		// The buffered stream over the metadata value is closed in finally, even when parsing
		// fails.
		BufferedInputStream buff = new BufferedInputStream(snapshot.getInputStream(1), 1024);
		try {
			return CacheEntry.read(buff);
		} finally {
			buff.close();
		}
	}

	final com.jakewharton.disklrucache.DiskLruCache.Editor openEditor(CacheKey request) throws IOException {
		String key = keyFor(request);
		// A null from edit is turned into an IOException.
		com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
		if (editor == null) {
			throw new IOException("File is already being edited");
		}
		return editor;
	}

	final String keyFor(CacheKey request) {
		String key = request.getKey();
		String diskKey;
		// The KeyFactory is shared by every pool thread and DiskSource, so hashing is done while
		// holding its lock.
		synchronized (keyFactory) {
			diskKey = keyFactory.hash(key);
		}
		return diskKey;
	}

	@Override
	public void fetch(Delivery consumer, CacheKey request) {
		// Requests that must not be answered from the disk cache go straight to retry without
		// using the pool.
		if (request.hasPolicy(CachePolicy.IGNORE_CACHE) || request.hasPolicy(CachePolicy.SKIP_DISK_CACHE)) {
			consumer.retry(request, new DiskFetchTask(this, request, consumer));
		} else {
			super.fetch(consumer, request);
		}
	}

	@Override
	protected void load(Delivery consumer, CacheKey request) throws IOException {
		com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = getSnapshot(request);
		if (snapshot != null) {
			try {
				if (Settings2.verboseLogging) {
					Log.v("DiskLoader", "Loaded " + request + " from disk");
				}
				CacheEntry entry = readEntry(snapshot);
				// The snapshot is closed in finally after onStream returns, so the stream it backs
				// must be consumed during that call.
				consumer.onStream(new DiskSource(this, request, snapshot), entry);
				// Serve the cached copy first, then refresh it once it has expired.
				long expiry = entry.getExpiry();
				// An expiry of -1 never triggers a refresh; any other value earlier than the
				// current time does, after the cached copy has been delivered.
				if (expiry != -1L && System.currentTimeMillis() > expiry) {
					if (Settings2.verboseLogging) {
						Log.v("DiskLoader", request + " has expired, updating");
					}
					// withEntry carries the stale entry along with the retried request.
					consumer.retry(request.withEntry(entry), new DiskFetchTask(this, request, consumer));
				}
			} finally {
				snapshot.close();
			}
		} else {
			// A null snapshot is a cache miss.
			consumer.retry(request, new DiskFetchTask(this, request, consumer));
		}
	}

	@Override
	public void close() {
		super.close();
		CacheUtils.closeQuietly(cache);
	}

}
