/*
 * Holds the integer min and max bounds that Gson reads from an ad_range JSON object; a missing key
 * leaves its bound at 0.
 */
package com.prilanor.padgram.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdRange implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("min")
	private int min;
	
	@SerializedName("max")
	private int max;
	
	public int getMin(){
		return min;
	}
	
	public int getMax(){
		return max;
	}
}
