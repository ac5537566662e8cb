/*
 * Gson model of one page of users: the list plus Pagination for the next page.
 */
package org.pritera.entity.users.feed;

import java.util.List;

import org.pritera.entity.common.Pagination;

import com.google.gson.annotations.SerializedName;

/** One page of users. */
public class UserFeed {

	/**
	 * The JSON "data" array maps to userList.
	 */
	@SerializedName("data")
	private List<UserFeedData> userList;

	@SerializedName("pagination")
	private Pagination pagination;

	public List<UserFeedData> getUserList() {
		return userList;
	}

	public Pagination getPagination() {
		return pagination;
	}
}
