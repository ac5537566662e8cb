/*
 * Gson model of a media's video sizes, each a VideoData; only the standard size is exposed.
 */
package org.pritera.entity.common;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/** A video's sizes. */
public class Videos implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by Gson, and null when absent.
	 */
	@SerializedName("low_resolution")
	private VideoData lowResolution;

	@SerializedName("standard_resolution")
	private VideoData standardResolution;

	public VideoData getStandardResolution() {
		return standardResolution;
	}
}
