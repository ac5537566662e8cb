package org.pritera.entity.common;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/** A media's likes: the count and some of the users who liked it. */
public class Likes implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("count")
	private int count;

	@SerializedName("data")
	private List<User> likesUserList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<User> getLikesUserList() {
		return likesUserList;
	}
}
