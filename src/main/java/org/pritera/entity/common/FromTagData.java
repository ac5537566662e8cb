/*
 * Read-only Gson model of a comment's or caption's author, with id, username, full name and
 * picture URL.
 */
package org.pritera.entity.common;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/** The author ("from") of a comment or caption. */
public class FromTagData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is a primitive long, so a missing key reads as 0 rather than null.
	 */
	@SerializedName("id")
	private long id;

	@SerializedName("username")
	private String username;

	@SerializedName("full_name")
	private String fullName;

	@SerializedName("profile_picture")
	private String profilePicture;

	public long getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getFullName() {
		return fullName;
	}

	public String getProfilePicture() {
		return profilePicture;
	}
}
