/*
 * Maps the JSON "data" object to one setting; toString prints only that setting, leaving out meta.
 */
package com.tornedex.getxapi.models.responses;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxSetting;

public class ResponseSetting extends BaseResponse2 {

    @Override
    public String toString() {
        return "ResponseSetting{" +
                "gxSetting=" + setting +
                '}';
    }

    @SerializedName("data")
    public GxSetting setting;
}
