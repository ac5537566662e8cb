/*
 * Fills one app's five display and click fields from a JSON object, as GetAdsResponse does for
 * each array entry, and prints them for logs.
 */
package com.startapp.android.publish.model;

import org.json.JSONObject;

/**
 * One app on the wall: what it shows and where a click on it goes.
 */
public class AdDetails extends BaseModel implements JsonReadable {

	private String title;
	private String description;
	private String imageUrl;
	private String clickUrl;
	private String packageName;

	@Override
	public void parseJson(JSONObject json) {
		// The null fallback leaves a field null, rather than an empty string, when its key is
		// missing from the object.
		title = json.optString("title", null);
		description = json.optString("description", null);
		imageUrl = json.optString("imageUrl", null);
		clickUrl = json.optString("clickUrl", null);
		packageName = json.optString("packageName", null);
	}

	@Override
	public String toString() {
		return "AdDetails [title=" + title + ", description=" + description + ", imageUrl=" + imageUrl
				+ ", clickUrl=" + clickUrl + ", packageName=" + packageName + "]";
	}
}
