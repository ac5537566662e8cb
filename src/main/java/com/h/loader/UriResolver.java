package com.h.loader;

import com.lantemex.util.StreamSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * The last loader of the chain: opens the url through the registry on its own pool and delivers
 * the response body as a stream. HTTP error statuses fail with the connection's IOException.
 */
public class UriResolver extends PooledLoader {

	private final LoaderRegistry registry;

	public UriResolver(LoaderRegistry registry) {
		super("Fetch", 10, registry.getPoolSize());
		this.registry = registry;
	}

	/**
	 * The entry takes the response's type and Expires time (none: -1). A failed refresh of an
	 * entry that was already delivered is dropped.
	 */
	@Override
	protected void load(Delivery consumer, CacheKey request) throws IOException {
		InputStream input;
		URLConnection connection;
		try {
			connection = registry.openConnection(request.getUrl());
			input = connection.getInputStream();
		} catch (IOException ex) {
			if (request.getEntry() != null) {
				return;
			}
			throw ex;
		}
		try {
			long expires = connection.getExpiration();
			CacheEntry entry = new CacheEntry(connection.getContentType(), -1, expires == 0 ? -1L : expires, -1);
			consumer.onStream(new ConnectionSource(input, connection.getContentLength()), entry);
		} finally {
			input.close();
		}
	}

	/**
	 * The open response body; it can be read once.
	 */
	private static class ConnectionSource implements StreamSource {

		private final InputStream input;

		private final long length;

		ConnectionSource(InputStream input, long length) {
			this.input = input;
			this.length = length;
		}

		@Override
		public InputStream openStream() {
			return input;
		}

		@Override
		public long length() {
			return length;
		}

	}

}
