/*
 * Gson target for six relation flags between two accounts: pending requests each way, following,
 * followed-by, blocking and privacy. Each flag is false when its key is missing. Being
 * Serializable, it can be serialized along with a User that holds it.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RelationFriendship extends BaseEntity implements Serializable {
    @SerializedName(value = "incoming_request")
    public boolean incomingReq;
    @SerializedName(value = "outgoing_request")
    public boolean outgoingReq;
    @SerializedName(value = "following")
    public boolean following;
    @SerializedName(value = "followed_by")
    public boolean followedBy;
    @SerializedName(value = "blocking")
    public boolean blocking;
    @SerializedName(value = "is_private")
    public boolean isPrivate;

    @Override
    public String toString() {
        return "RelationShipFeed [incomingReq=" + incomingReq
                + ", outgoingReq=" + outgoingReq + ", following=" + following
                + ", followedBy=" + followedBy + ", blocking=" + blocking
                + ", isPrivate=" + isPrivate + "]";
    }
}
