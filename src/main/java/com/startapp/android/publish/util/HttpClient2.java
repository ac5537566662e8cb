package com.startapp.android.publish.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One GET to the ad server with the given headers. The body goes into response (when one is
 * given) only once it has been read whole. A failed connection or a server error (5xx) is
 * retryable; any other answer but 2xx is not.
 */
public class HttpClient2 {

	private static final int TIMEOUT = 10 * 1000;

	public static void sendRequest(String url, Map<String, String> headers, StringBuilder response)
			throws RetryableException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new RetryableException("Error sending request to [" + url + "], code " + code, null, code >= 500);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				if (response != null) {
					response.append(body.toString("UTF-8"));
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RetryableException("Error sending request to [" + url + "] " + e.getMessage(), e, true);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
