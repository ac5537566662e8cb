package com.prilanor.instagramPrivateApi.Module.response;

import com.google.gson.annotations.SerializedName;
import com.prilanor.instagramPrivateApi.Module.entity.Media;

import java.util.ArrayList;

/**
 * One page of a feed. more_available comes through BaseResponse.moreAvailable.
 */
public class ResponseFeeds extends BaseResponse {
    @SerializedName("items")
    public ArrayList<Media> items;
    @SerializedName("next_max_id")
    public String nextMaxId;

    /**
     * The cursor for the next page.
     */
    public String getMaxId() {
        return nextMaxId;
    }
}
