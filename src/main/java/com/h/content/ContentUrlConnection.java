/*
 * Adapts an Android content URI to the URLConnection API by sending every operation through a
 * ContentResolver. connect opens the streams chosen by the doInput and doOutput flags and wraps
 * them so that closing them sets inputClosed or outputClosed. The stream getters and getContent
 * connect lazily on first use. Length and type are looked up from the resolver on every call and
 * need no connection.
 */
package com.h.content;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class ContentUrlConnection extends URLConnection {

	private final ContentResolver resolver;

	private final Uri uri;

	private InputStream input;

	private OutputStream output;

	boolean inputClosed;

	boolean outputClosed;

	private boolean connected;

	public ContentUrlConnection(ContentResolver resolver, URL url) {
		super(url);
		this.resolver = resolver;
		this.uri = Uri.parse(url.toString());
	}

	@Override
	public void connect() throws FileNotFoundException {
		if (this.getDoInput()) {
			InputStream in = this.resolver.openInputStream(this.uri);
			this.input = new ContentInputStream(this, in);
		}
		if (this.getDoOutput()) {
			// Mode "rwt" opens for reading and writing and truncates existing content, so a write
			// replaces the data rather than appending to it.
			OutputStream out = this.resolver.openOutputStream(this.uri, "rwt");
			this.output = new ContentOutputStream(this, out);
		}
		this.connected = true;
	}

	@Override
	public Object getContent() throws IOException {
		if (!this.connected) {
			this.connect();
		}
		return super.getContent();
	}

	@Override
	public int getContentLength() {
		try {
			AssetFileDescriptor afd = this.resolver.openAssetFileDescriptor(
					this.uri, "r");
			long len;
			try {
				// Closed in finally so the descriptor is released even when getLength throws.
				len = afd.getLength();
			} finally {
				afd.close();
			}
			// Only lengths that fit into an int can be reported.
			if (len >= 0 && len <= Integer.MAX_VALUE) {
				return (int) len;
			} else {
				// A negative (unknown) length and a length above Integer.MAX_VALUE, such as a 3 GB
				// file, are both reported as -1.
				return -1;
			}
		} catch (IOException ex) {
			return -1;
		}
	}

	@Override
	public String getContentType() {
		return this.resolver.getType(this.uri);
	}

	@Override
	public InputStream getInputStream() throws FileNotFoundException {
		// connect runs only once, so without this check a second call would hand back the same
		// stream after it was closed.
		if (this.inputClosed) {
			throw new IllegalStateException("Closed");
		}
		if (!this.connected) {
			this.connect();
		}
		return this.input;
	}

	@Override
	public OutputStream getOutputStream() throws FileNotFoundException {
		if (this.outputClosed) {
			throw new IllegalStateException("Closed");
		}
		if (!this.connected) {
			this.connect();
		}
		return this.output;
	}

}
