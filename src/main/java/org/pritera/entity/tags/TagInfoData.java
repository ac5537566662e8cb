/*
 * Gson model of a tag and its media count, with setters for building it by hand.
 */
package org.pritera.entity.tags;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/** A tag and how many media carry it. */
public class TagInfoData implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("name")
	private String tagName;

	/**
	 * Stored as a long; a missing key gives 0.
	 */
	@SerializedName("media_count")
	private long mediaCount;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public long getMediaCount() {
		return mediaCount;
	}

	public void setMediaCount(long mediaCount) {
		this.mediaCount = mediaCount;
	}
}
