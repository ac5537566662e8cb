/*
 * Gson model of a media's place, with id, coordinates and name.
 */
package org.pritera.entity.common;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/** Where a media was taken. */
public class Location implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private long id;

	/**
	 * Coordinates are primitive doubles, so a missing key reads as 0.0 and cannot be told apart
	 * from a real zero.
	 */
	@SerializedName("latitude")
	private double latitude;

	@SerializedName("longitude")
	private double longitude;

	@SerializedName("name")
	private String name;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
