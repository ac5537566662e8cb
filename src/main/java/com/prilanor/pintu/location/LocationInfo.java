/*
 * Serializable holder for a position, its accuracy and an optional address.
 */
package com.prilanor.pintu.location;

import java.io.Serializable;

public class LocationInfo implements Serializable{
	private static final long serialVersionUID = 8462729231748300416L;
	public double latitude;
	public double longitude;
	public double accuracy;
	public Address address;

	/**
	 * Formats as "latitude,longitude " followed by the address, e.g. "1.5,2.25 ". Accuracy is left
	 * out.
	 */
	@Override
	public String toString() {
		String str = "";
		str += "" + +latitude + "," + longitude + " ";
		if (address != null) {
			str += address.toString();
		}
		return str;
	}
}
