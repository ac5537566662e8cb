/*
 * Caption text of a post, read by Gson from "text".
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

public class Caption extends BaseEntity {
    @SerializedName(value = "text")
    public String text;
}
