/*
 * Gson target for the users who liked a media, read from the key users.
 */
package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;
import com.prilanor.instagramPrivateApi.Module.entity.User;

import java.util.ArrayList;

public class ResponseLikes extends BaseResponse {
    @SerializedName("users")
    public ArrayList<User> users;
}
