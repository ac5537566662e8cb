/*
 * Gson model of a user's id, username and Counts2 block, as sent under "data" in a user answer. It
 * has setters for filling it by hand.
 */
package org.pritera.entity.users.basicinfo;

import com.prilanor.padgram.model.Counts2;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/** A user with counts, as /users/{id} sends it. */
public class UserInfoData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is a primitive long, so a missing key gives 0.
	 */
	@SerializedName("id")
	private long id;

	@SerializedName("username")
	private String username;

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

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Counts2 getCounts() {
		return counts;
	}

	public void setCounts(Counts2 counts) {
		this.counts = counts;
	}
}
