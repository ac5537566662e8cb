package com.startapp.android.publish.network;

import android.content.Context;

import com.prilanor.padgram.util.ServerSettings;
import com.startapp.android.publish.model.AdRequest;
import com.startapp.android.publish.model.BaseResponse;
import com.startapp.android.publish.util.DeviceId;
import com.startapp.android.publish.util.HttpClient2;
import com.startapp.android.publish.util.RetryableException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This Class is used to send requests to a given URL, building the headers of the request,
 * retry in case of failure, parsing response to String or a BaseResponse object.     
 *
 */
public class RequestSender {

	/** The ad server's own address; the servlet URLs the tasks pass start with it. */
	private static final String AD_SERVER = "http://api.adserver.example/1.2";

	/**
	 * This method is used to get a "Request" and "Response" object and return
	 * a specific object class given.
	 * This is done by setting the http headers of the request with: device-id
	 * and Accept-Language.
	 * 
	 * If the response is retryable, it will retry it.
	 * When get a response, it will parse the response to T class 
	 * ResponseParser.INSTANCE.parseObject()
	 * 
	 * @param context
	 * @param servletName
	 * @param request
	 * @param headers
	 * @param clazz
	 * @return
	 * @throws RetryableException
	 */
	public static <T extends BaseResponse> T sendAndParse(Context context, String servletName, AdRequest request,
			Map<String, String> headers, Class<T> clazz) throws RetryableException {
		StringBuilder response = new StringBuilder();
		executeWithRetry(context, servletName, request, headers, response);
		// An empty body gives a null result from the parser rather than an exception.
		return ResponseParser.INSTANCE.parseObject(response.toString(), clazz);
	}

	/**
	 *  This method is used to get a "Request" and "Response" object and return
	 * response text.
	 * This is done by setting the http headers of the request with: device-id
	 * and Accept-Language.
	 * 
	 * If the response is retryable, it will retry it.
	 * @param context
	 * @param servletName
	 * @param request
	 * @param headers
	 * @return
	 * @throws RetryableException
	 */
	public static String sendForText(Context context, String servletName, AdRequest request, Map<String, String> headers)
			throws RetryableException {
		StringBuilder response = new StringBuilder();
		executeWithRetry(context, servletName, request, headers, response);
		return response.toString();
	}

	/**
	 * Here we append the list of Headers.
	 * Every request has in headers: device-id
	 * 
	 * @param headers - The headers to be sent with the HTTP request.
	 * @return The headers map.
	 */
	private static Map<String, String> buildHeaders(Context context, Map<String, String> headers) {
		
		// A map passed by the caller is changed in place; the two headers below overwrite any
		// entries with the same keys.
		if (headers == null)
		{
			headers = new HashMap<String, String>();
		}

		// Add device ID to headers, encoded.
		String deviceID = DeviceId.getDeviceId(context);
		// Java always supports UTF-8, so the id is sent encoded; the catch would leave it
		// unencoded.
		try { deviceID = URLEncoder.encode(deviceID, "UTF-8"); } catch (UnsupportedEncodingException e) { }
		headers.put("device-id", deviceID);
		// Locale.toString gives a value such as "en_US".
		headers.put("Accept-Language", Locale.getDefault().toString());
		return headers;
	}
	
	/**
	 * This Method is used to append the request data to the URL and add the
	 * headers. Then it sends the request through HttpClient2, retrying
	 * (up to 3 tries) while the failure is retryable.
	 * 
	 * @param context
	 * @param servletName
	 * @param request
	 * @param headers
	 * @param response
	 * @throws RetryableException
	 */
	private static void executeWithRetry(Context context, String servletName, AdRequest request,
			Map<String, String> headers, StringBuilder response) throws RetryableException {
		boolean success = false;
		int numberOfTries = 0;
		String requestString = servletName;
		// The ad server's address is a setting ("sa").
		if (requestString.startsWith(AD_SERVER)) {
			requestString = ServerSettings.url("sa", AD_SERVER) + requestString.substring(AD_SERVER.length());
		}
		// parse all data that is set in AdRequest
		if (request != null)
		{
			// The request string is appended with no separator, so servletName must already end
			// where it can follow.
			requestString = requestString + request.getRequestString();
		}
		
		// Headers are built once, before the loop, so every try sends the same map.
		headers = buildHeaders(context, headers);
		
		// Each call sends the request at most 3 times. A non-retryable failure is thrown at once;
		// a retryable one is thrown after the third try.
		while (success == false) {
			try {
				numberOfTries++;
				// The same builder and headers are passed to every try.
				HttpClient2.sendRequest(requestString, headers, response);
				success = true;
			} catch (RetryableException e) {
				if (e.isRetryable() == false || numberOfTries >= 3) {
					throw e;
				}
			}
		}
	}

	/**
	 * This method is used to send a request to the url with the given headers,
	 * without reading the response.
	 * 
	 * @param context
	 * @param url
	 * @param headers
	 * @return
	 * @throws RetryableException
	 */
	public static boolean sendNoResult(Context context, String url, Map<String, String> headers)
			throws RetryableException {
		// A null response builder is passed because the body is not needed. Returns true only on
		// success; failures are thrown.
		executeWithRetry(context, url, (AdRequest) null, headers, (StringBuilder) null);
		return true;
	}
}
