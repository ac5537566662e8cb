package com.startapp.android.publish.network;

import com.startapp.android.publish.model.JsonReadable;
import com.startapp.android.publish.util.RetryableException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Enum is used to parse Response from WebService to JsonReadable 
 *
 */
public enum ResponseParser {
	INSTANCE;

	/**
	 * Parse the String Object from the WebService to a given JsonReadable Object
	 * @param json
	 * @param clazz
	 * @return
	 * @throws RetryableException
	 */
	public <T extends JsonReadable> T parseObject(String json, Class<T> clazz) throws RetryableException {
		T t = null;
		// A null or empty string returns null without creating a clazz instance.
		if (json != null && json.length() != 0) {
			JSONObject parentObject = null;
			try {
				parentObject = new JSONObject(json);
			} catch (JSONException e) {
				throw new RetryableException("Could not read String=[" + json + "] " + e.getMessage(), e);
			}

			// If clazz has no accessible no-argument constructor, t stays null and null is
			// returned without an exception.
			try {
				t = clazz.newInstance();
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}

			if (parentObject != null && t != null) {
				try {
					t.parseJson(parentObject);
				} catch (Throwable e) {
					// Any Throwable from parseJson, including a failed cast, is reported as
					// RetryableException with the raw text.
					throw new RetryableException("Could not read String=[" + json + "] " + e.getMessage(), e);
				}
			}
		}
		return t;
	}

}
