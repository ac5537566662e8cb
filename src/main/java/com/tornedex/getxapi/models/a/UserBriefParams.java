/*
 * Adds a GxUserBrief under user_info to the shared CommonParams fields.
 */
package com.tornedex.getxapi.models.a;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxUserBrief;

public class UserBriefParams extends CommonParams {
//@formatter:off

    @SerializedName("user_info")
    public GxUserBrief userInfo;
}
