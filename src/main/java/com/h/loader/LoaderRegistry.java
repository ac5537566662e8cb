/*
 * Keeps scheme-to-handler mappings, a pool size and two timeouts. openConnection builds a URL with
 * the handler for the url's scheme and applies the timeouts when the connection is HTTP.
 */
package com.h.loader;

import android.net.Uri;

import com.lantemex.ConnectionConfigurer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * How urls are opened: a stream handler per registered scheme (others use the platform's), the
 * size of the fetching pool, and the timeouts given to every HTTP connection.
 */
public class LoaderRegistry implements ConnectionConfigurer {

	private final Map<String, URLStreamHandler> handlers = new HashMap<String, URLStreamHandler>();

	/**
	 * Defaults to 4. UriResolver reads it once when it is built, so set it before that.
	 */
	private int poolSize = 4;

	/**
	 * Both timeouts default to 0, which HttpURLConnection treats as no timeout.
	 */
	private int connectTimeout;

	private int readTimeout;

	public void register(String scheme, URLStreamHandler handler) {
		handlers.put(scheme, handler);
	}

	public void setPoolSize(int poolSize) {
		this.poolSize = poolSize;
	}

	int getPoolSize() {
		return poolSize;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	URLConnection openConnection(String url) throws IOException {
		// An unregistered scheme gives a null handler, so URL falls back to the platform's handler
		// for that scheme.
		URLConnection connection = new URL(null, url, handlers.get(Uri.parse(url).getScheme())).openConnection();
		if (connection instanceof HttpURLConnection) {
			configure((HttpURLConnection) connection);
		}
		return connection;
	}

	@Override
	public void configure(HttpURLConnection connection) {
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
	}

}
