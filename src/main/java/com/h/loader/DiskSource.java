package com.h.loader;

import com.lantemex.util.StreamSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reopens the entry by hashed key when no snapshot is held. A missing entry fails with
 * IOException.
 */
class DiskSource implements StreamSource {

	final DiskLoader owner;

	private String key;

	com.d.a.g snapshot;

	public DiskSource(DiskLoader owner, CacheKey request) {
		this(owner, request, null);
	}

	public DiskSource(DiskLoader owner, CacheKey request, com.d.a.g snapshot) {
		this.owner = owner;
		this.key = owner.keyFor(request);
		this.snapshot = snapshot;
	}

	@Override
	public long length() throws IOException {
		return owner.cache.a(key).b(0);
	}

	@Override
	public InputStream openStream() throws IOException {
		if (snapshot == null) {
			snapshot = owner.cache.a(key);
			if (snapshot == null) {
				throw new IOException("Snapshot not available");
			}
		}
		return new SnapshotStream(this, snapshot.a(0));
	}

}
