/*
 * Reply to a tag search, mapping the JSON "results" array into HashTag entries alongside the
 * shared status fields.
 */
package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;
import com.prilanor.instagramPrivateApi.Module.entity.HashTag;

import java.util.ArrayList;

public class ResponseTags extends BaseResponse {

    @SerializedName("results")
    public ArrayList<HashTag> results;

    /**
     * Prints only the results list, not status or message.
     */
    @Override
    public String toString() {
        return "ResponseTags{" +
                "results=" + results +
                '}';
    }
}
