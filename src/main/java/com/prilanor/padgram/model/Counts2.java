/*
 * Carries media, follows and followed-by counts filled by Gson from the media, follows and
 * followed_by keys, with getters, setters and a text form.
 */
package com.prilanor.padgram.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Counts2 implements Serializable{
	
	@SerializedName("media")
	private int media;

	@SerializedName("follows")
	private int follows;
	
	@SerializedName("followed_by")
	private int followedBy;

	public int getMedia() {
		return media;
	}

	public void setMedia(int media) {
		this.media = media;
	}

	public int getFollows() {
		return follows;
	}

	public void setFollows(int follows) {
		this.follows = follows;
	}

	public int getFollowedBy() {
		return followedBy;
	}

	public void setFollowedBy(int followedBy) {
		this.followedBy = followedBy;
	}

	@Override
	public String toString() {
		// Follows are printed first, then followed-by and media, for example "Counts [follows=3,
		// follwed_by=10, media=2]".
		return String.format("Counts [follows=%s, follwed_by=%s, media=%s]",
				follows, followedBy, media);
	}

}
