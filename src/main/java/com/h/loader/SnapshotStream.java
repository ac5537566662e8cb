/*
 * Closing this stream also closes its DiskSource's snapshot and clears the field, so the source
 * looks the entry up again on next use.
 */
package com.h.loader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class SnapshotStream extends FilterInputStream {

	final DiskSource owner;

	SnapshotStream(DiskSource owner, InputStream in) {
		super(in);
		this.owner = owner;
	}

	@Override
	public void close() throws IOException {
		super.close();
		owner.snapshot.close();
		owner.snapshot = null;
	}

}
