/*
 * Lets java.net.URL open content URIs: each openConnection call builds a new ContentUrlConnection
 * that reads and writes through the resolver given at construction, which must be non-null.
 */
package com.h.content;

import android.content.ContentResolver;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class ContentStreamHandler extends URLStreamHandler {

	private final ContentResolver resolver;

	public ContentStreamHandler(final ContentResolver resolver) {
		super();
		if (resolver == null) {
			throw new NullPointerException();
		}
		this.resolver = resolver;
	}

	@Override
	protected URLConnection openConnection(final URL url) {
		return new ContentUrlConnection(this.resolver, url);
	}

}
