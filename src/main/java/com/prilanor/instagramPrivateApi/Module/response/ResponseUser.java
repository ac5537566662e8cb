/*
 * Gson target for an answer that carries one user under the key user.
 */
package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;
import com.prilanor.instagramPrivateApi.Module.entity.User;

public class ResponseUser extends BaseResponse {
    @SerializedName("user")
    public User user;
}
