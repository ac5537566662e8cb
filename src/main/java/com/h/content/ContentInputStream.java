/*
 * Wraps a content stream so that closing it marks the owning connection's input as closed, after
 * which getInputStream refuses to return it again.
 */
package com.h.content;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class ContentInputStream extends FilterInputStream {

	final ContentUrlConnection owner;

	public ContentInputStream(final ContentUrlConnection owner,
			final InputStream inputStream) {
		super(inputStream);
		this.owner = owner;
	}

	@Override
	public void close() throws IOException {
		super.close();
		this.owner.inputClosed = true;
	}

}
