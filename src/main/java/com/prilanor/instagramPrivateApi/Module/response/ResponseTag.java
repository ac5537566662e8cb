/*
 * Gson target for a hashtag's details: its name and its media count, as text.
 */
package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;

public class ResponseTag extends BaseResponse {
    @SerializedName("name")
    public String name;
    @SerializedName("media_count")
    public String mediaCount;
}
