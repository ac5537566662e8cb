/*
 * Maps the JSON "data" object to one user beside the inherited status.
 */
package com.tornedex.getxapi.models.responses;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxUser;

public class ResponseUser2 extends BaseResponse2 {
    @SerializedName("data")
    public GxUser user;


}
