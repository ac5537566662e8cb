/*
 * Reads the base response fields first, then builds the app list from the adsDetails array, one
 * AdDetails per entry.
 */
package com.startapp.android.publish.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The getads answer: the base fields and the listed apps ("adsDetails").
 */
public class GetAdsResponse extends BaseResponse {

	private List<AdDetails> adsDetails = null;

	@Override
	public void parseJson(JSONObject json) {
		super.parseJson(json);
		JSONArray array = json.optJSONArray("adsDetails");
		// Without the array, adsDetails stays null, while an empty array gives an empty list, so
		// callers can tell the two apart.
		if (array != null) {
			adsDetails = new ArrayList<AdDetails>();
			for (int i = 0; i < array.length(); i++) {
				try {
					AdDetails details = new AdDetails();
					details.parseJson(array.getJSONObject(i));
					adsDetails.add(details);
				} catch (JSONException e) {
				}
			}
		}
	}

	public List<AdDetails> getAdsDetails() {
		return adsDetails;
	}
}
