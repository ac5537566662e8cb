package org.pritera.entity.users.basicinfo;

import com.google.gson.annotations.SerializedName;

/** The answer to reading a user. */
public class UserInfo {

	@SerializedName("data")
	private UserInfoData data;

	public UserInfoData getData() {
		return data;
	}
}
