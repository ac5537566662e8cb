/*
 * Gson target for a hashtag's name and media count; mediaCount stays 0 when the key is absent.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

public class HashTag extends BaseEntity {
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "media_count")
    public int mediaCount;

    @Override
    public String toString() {
        return "HashTag{" +
                "name='" + name + '\'' +
                ", mediaCount=" + mediaCount +
                '}';
    }
}
