/*
 * Maps the JSON "data" object to one user; toString shows that user but leaves out the meta
 * status.
 */
package com.tornedex.getxapi.models.responses;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxUser;

public class ResponseUserInfo extends BaseResponse2 {

    @Override
    public String toString() {
        return "ResponseUserInfo{" +
                "gxUser=" + user +
                '}';
    }

    @SerializedName("data")
    public GxUser user;

}
