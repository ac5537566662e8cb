package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;
import com.prilanor.instagramPrivateApi.Module.entity.User;

import java.util.ArrayList;

/**
 * One page of followers or followings; next_max_id is empty on the last page.
 */
public class ResponseFollowers extends BaseResponse {
    @SerializedName("users")
    public ArrayList<User> users;
    @SerializedName("next_max_id")
    public String nextMaxId;
    @SerializedName("big_list")
    public boolean bigList;
}
