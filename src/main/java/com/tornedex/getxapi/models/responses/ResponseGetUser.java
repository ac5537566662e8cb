/*
 * Maps the JSON "data" object of a response to one user.
 */
package com.tornedex.getxapi.models.responses;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxUser;

public class ResponseGetUser extends BaseResponse2 {

    @SerializedName("data")
    public GxUser user;

}
