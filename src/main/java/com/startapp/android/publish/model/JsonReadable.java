package com.startapp.android.publish.model;

import org.json.JSONObject;

/**
 * This Interface is used to Read JSON Object 
 *
 */
public interface JsonReadable {

	/**
	 * This Method called to parse a JSON to JsonReadable Object
	 * @param json
	 */
	void parseJson(JSONObject json); 
}
