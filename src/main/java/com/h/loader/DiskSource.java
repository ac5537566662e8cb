/*
 * StreamSource over value 0 of a DiskLruCache entry, found by the key that its DiskLoader derives
 * from the request. It can be given an already open snapshot or look the entry up lazily.
 * openStream keeps the snapshot in a field that SnapshotStream closes and clears when the stream
 * is closed, so the next open looks the entry up again.
 */
package com.h.loader;

import com.lantemex.util.StreamSource;

import java.io.IOException;
import java.io.InputStream;

class DiskSource implements StreamSource {

	final DiskLoader owner;

	private String key;

	com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

	public DiskSource(DiskLoader owner, CacheKey request) {
		this(owner, request, null);
	}

	public DiskSource(DiskLoader owner, CacheKey request, com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
		this.owner = owner;
		this.key = owner.keyFor(request);
		this.snapshot = snapshot;
	}

	@Override
	public long length() throws IOException {
		if (snapshot != null) {
			return snapshot.getLength(0);
		}
		// With no snapshot held, a temporary one is fetched only to read the length and is closed
		// right away.
		com.jakewharton.disklrucache.DiskLruCache.Snapshot current = owner.cache.get(key);
		if (current == null) {
			throw new IOException("Snapshot not available");
		}
		try {
			return current.getLength(0);
		} finally {
			current.close();
		}
	}

	@Override
	public InputStream openStream() throws IOException {
		if (snapshot == null) {
			snapshot = owner.cache.get(key);
			if (snapshot == null) {
				throw new IOException("Snapshot not available");
			}
		}
		return new SnapshotStream(this, snapshot.getInputStream(0));
	}

}
