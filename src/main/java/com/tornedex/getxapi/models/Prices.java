/*
 * Holds an integer price for each action kind, like, view, follow, golden follow and comment,
 * nested under the prices key of GxSetting.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * An absent key reads 0, which looks the same as a price of zero.
 */
public class Prices {
//@formatter:off

    @SerializedName("like")
    public int likePrice;

    @SerializedName("view")
    public int viewPrice;

    @SerializedName("follow")
    public int followPrice;

    @SerializedName("golden_follow")
    public int goldenFollowPrice;

    @SerializedName("comment")
    public int commentPrice;

    @Override
    public String toString() {
        // The labels are the JSON keys, with golden_follow written as goldenFollow.
        return "Prices{" +
                "like=" + likePrice +
                ", view=" + viewPrice +
                ", follow=" + followPrice +
                ", goldenFollow=" + goldenFollowPrice +
                ", comment=" + commentPrice +
                '}';
    }
}
