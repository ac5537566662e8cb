package org.pritera.entity.likes;

import java.util.List;

import org.pritera.entity.common.User;

import com.google.gson.annotations.SerializedName;

/** The users who liked a media. */
public class LikesFeed {

	@SerializedName("data")
	private List<User> userList;

	public List<User> getUserList() {
		return userList;
	}
}
