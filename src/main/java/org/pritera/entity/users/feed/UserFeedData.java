/*
 * Read-only Gson model of a user in a list, carrying only id, username, full name and picture URL,
 * with no counts or bio.
 */
package org.pritera.entity.users.feed;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/** A user in a user list (search, followers, followings). */
public class UserFeedData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is a primitive long, so a missing key gives 0.
	 */
	@SerializedName("id")
	private long id;

	@SerializedName("username")
	private String userName;

	@SerializedName("full_name")
	private String fullName;

	@SerializedName("profile_picture")
	private String profilePictureUrl;

	public long getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getFullName() {
		return fullName;
	}

	public String getProfilePictureUrl() {
		return profilePictureUrl;
	}
}
