package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;

/**
 * friendships/show: the same flags as RelationFriendship, at the top level of the answer.
 */
public class ResponseFriendship extends BaseResponse {
    @SerializedName("incoming_request")
    public boolean incomingReq;
    @SerializedName("outgoing_request")
    public boolean outgoingReq;
    @SerializedName("following")
    public boolean following;
    @SerializedName("followed_by")
    public boolean followedBy;
    @SerializedName("blocking")
    public boolean blocking;
    @SerializedName("is_private")
    public boolean isPrivate;
}
