/*
 * Gson model of one video size, with URL and dimensions; only the URL has a getter.
 */
package org.pritera.entity.common;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/** One size of a video. */
public class VideoData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The JSON key "url" maps to videoUrl.
	 */
	@SerializedName("url")
	private String videoUrl;

	@SerializedName("width")
	private int videoWidth;

	@SerializedName("height")
	private int videoHeight;

	public String getVideoUrl() {
		return videoUrl;
	}
}
