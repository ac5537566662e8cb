package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;
import com.prilanor.instagramPrivateApi.Module.entity.RelationFriendship;

/**
 * friendships/create and destroy: the relation after the change.
 */
public class ResponseFollow extends BaseResponse {
    @SerializedName("friendship_status")
    public RelationFriendship followData;
}
