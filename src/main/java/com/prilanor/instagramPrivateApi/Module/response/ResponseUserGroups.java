/*
 * Gson target for the suggested users, delivered as a list of UserGroup read from groups.
 */
package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;
import com.prilanor.instagramPrivateApi.Module.entity.UserGroup;

import java.util.List;

public class ResponseUserGroups extends BaseResponse {
    @SerializedName("groups")
    public List<UserGroup> groups;
}
