/*
 * Maps the JSON "data" object of an update response to the returned user.
 */
package com.tornedex.getxapi.models.responses;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxUser;

public class ResponseUpdateUser extends BaseResponse2 {

    @SerializedName("data")
    public GxUser user;

}
