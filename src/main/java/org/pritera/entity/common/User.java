/*
 * Gson model of a user, carrying id, names, picture, bio, website and a Counts2 block. Unlike the
 * read-only models next to it, every field has a setter, so callers can also build or change a
 * User by hand. Missing JSON keys leave the id at 0 and the other fields null.
 */
package org.pritera.entity.common;

import java.io.Serializable;

import com.prilanor.padgram.model.Counts2;

import com.google.gson.annotations.SerializedName;

/** A user as the API sends it in media, likes and the current user's info. */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is a primitive long, unlike MediaFeedData's String id; a missing key gives 0.
	 */
	@SerializedName("id")
	private long id;

	/**
	 * The JSON key "username" maps to userName, and "profile_picture" below maps to
	 * profilePictureUrl; renaming a field keeps working only while the annotation stays.
	 */
	@SerializedName("username")
	private String userName;

	@SerializedName("full_name")
	private String fullName;

	@SerializedName("profile_picture")
	private String profilePictureUrl;

	@SerializedName("bio")
	private String bio;

	@SerializedName("website")
	private String websiteUrl;

	/**
	 * Parsed from the "counts" object; it is null when the answer omits it.
	 */
	@SerializedName("counts")
	private Counts2 counts;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getProfilePictureUrl() {
		return profilePictureUrl;
	}

	public void setProfilePictureUrl(String profilePictureUrl) {
		this.profilePictureUrl = profilePictureUrl;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public String getWebsiteUrl() {
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl) {
		this.websiteUrl = websiteUrl;
	}

	public Counts2 getCounts() {
		return counts;
	}

	public void setCounts(Counts2 counts) {
		this.counts = counts;
	}
}
