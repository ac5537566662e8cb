package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

/**
 * What a login leaves for later requests besides the session cookie: the csrftoken cookie's value,
 * sent back in POST bodies as _csrftoken.
 */
public class Credential extends BaseEntity {
    @SerializedName(value = "csrftoken")
    public String csrfToken;
}
