/*
 * Holds a tag name and its media count as Gson reads them from the name and media_count keys.
 */
package com.prilanor.padgram.model;

import com.google.gson.annotations.SerializedName;

public class TagInfo {
	
	/**
	 * Stored as a double, so toString shows a count of 5 as 5.0.
	 */
	@SerializedName("media_count")
	private double mediaCount;

	@SerializedName("name")
	private String name;

	public double getMediaCount() {
		return mediaCount;
	}

	public void setMediaCount(double mediaCount) {
		this.mediaCount = mediaCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return String.format("TagInfoData [mediaCount=%s, tagName=%s]", mediaCount,
				name);
	}

}
