/*
 * Wraps a content output stream so that closing it marks the owning connection's output as closed,
 * after which getOutputStream refuses to return it again.
 */
package com.h.content;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ContentOutputStream extends FilterOutputStream {

	final ContentUrlConnection owner;

	public ContentOutputStream(final ContentUrlConnection owner,
			final OutputStream outStream) {
		super(outStream);
		this.owner = owner;
	}

	@Override
	public void close() throws IOException {
		super.close();
		this.owner.outputClosed = true;
	}

}
