package org.pritera.entity.users.basicinfo;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/** A user's numbers of media, followings and followers. */
public class Counts implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("media")
	private int media;

	@SerializedName("follows")
	private int follows;

	@SerializedName("followed_by")
	private int follwed_by;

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

	public int getFollwed_by() {
		return follwed_by;
	}

	public void setFollwed_by(int follwed_by) {
		this.follwed_by = follwed_by;
	}
}
