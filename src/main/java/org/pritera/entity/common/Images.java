/*
 * Gson model grouping the image sizes of a media, each parsed as an ImageData. A size missing from
 * the JSON stays null.
 */
package org.pritera.entity.common;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/** A photo's sizes. */
public class Images implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by Gson like the other two sizes.
	 */
	@SerializedName("thumbnail")
	private ImageData thumbnail;

	@SerializedName("low_resolution")
	private ImageData lowResolution;

	@SerializedName("standard_resolution")
	private ImageData standardResolution;

	public ImageData getLowResolution() {
		return lowResolution;
	}

	public ImageData getStandardResolution() {
		return standardResolution;
	}
}
