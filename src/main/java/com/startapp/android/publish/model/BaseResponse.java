package com.startapp.android.publish.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * This Abstract Class is the base of the responses read from the WebService 
 *
 */
public abstract class BaseResponse extends BaseModel implements JsonReadable {

	protected Map<String, String> parameters = new HashMap<String, String>();
	private boolean validResponse = true;
	private String errorMessage = null;

	@Override
	public void parseJson(JSONObject json) {
		// A missing key gives false and overrides the field's default of true.
		validResponse = json.optBoolean("validResponse");
		errorMessage = json.optString("errorMessage", null);
		JSONObject parametersJSON = json.optJSONObject("parameters");
		// When the key is absent, parameters is null rather than an empty map, so readers must
		// check for null.
		if (parametersJSON == null) {
			parameters = null;
		} else {
			parameters = new HashMap<String, String>();
			for (Iterator<String> iter = parametersJSON.keys(); iter.hasNext();) {
				String key = iter.next();
				// Values must be JSON strings. Numbers, booleans or JSON null fail this cast, and
				// ResponseParser reports that as RetryableException.
				String value = (String) parametersJSON.opt(key);
				parameters.put(key, value);
			}
		}
	}

	/**
	 * this method detects whether a response is valid
	 * 
	 * @return - true if valid response.
	 */
	public boolean isValidResponse() {
		return validResponse;
	}

	/**
	 * Get the Error Message when the Response is not valid
	 * @return
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return "BaseResponse [parameters=" + parameters + ", validResponse=" + validResponse + ", errorMessage="
				+ errorMessage + "]";
	}

}
