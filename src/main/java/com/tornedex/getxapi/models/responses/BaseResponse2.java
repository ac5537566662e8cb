/*
 * Gson response base: success means the JSON "meta" object exists and its code is 200.
 */
package com.tornedex.getxapi.models.responses;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.ErrorResponse;

public class BaseResponse2 {

    @SerializedName("meta")
    public ErrorResponse meta;

    public boolean isSuccess() {
        return meta != null && meta.code == 200;
    }
}
