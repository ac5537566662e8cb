/*
 * Reply to a user search, adding the "users" list, the "num_results" count and a "has_more" flag
 * to the shared status fields.
 */
package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;
import com.prilanor.instagramPrivateApi.Module.entity.User;

import java.util.List;

public class ResponseSearchUser extends BaseResponse {
    @SerializedName("users")
    public List<User> items;
    @SerializedName("num_results")
    public int resultsNum;
    /**
     * This field hides the inherited moreAvailable: Gson fills this one from "has_more", while
     * code holding the object as a BaseResponse reads the parent field bound to "more_available".
     */
    @SerializedName("has_more")
    public boolean moreAvailable;


    @Override
    public String toString() {
        return "ResponseSearchUser{" +
                "resultsNum=" + resultsNum +
                ", moreAvailable=" + moreAvailable +
                ", items=" + items +
                '}';
    }
}
