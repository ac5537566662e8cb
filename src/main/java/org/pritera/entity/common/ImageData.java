/*
 * Read-only Gson model of one image size: its URL and its pixel dimensions.
 */
package org.pritera.entity.common;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/** One size of a photo. */
public class ImageData implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("url")
	private String imageUrl;

	@SerializedName("width")
	private int imageWidth;

	/**
	 * Width and height are ints, so a missing key reads as 0.
	 */
	@SerializedName("height")
	private int imageHeight;

	public String getImageUrl() {
		return imageUrl;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}
}
