/*
 * Wraps the user object Gson reads from the "user" field.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

public class RecommendedUser extends BaseEntity {
    @SerializedName(value = "user")
    public User user;
}
