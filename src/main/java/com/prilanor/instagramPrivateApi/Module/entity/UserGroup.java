package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One group of suggested users from discover/ayml.
 */
public class UserGroup extends BaseEntity {
    @SerializedName(value = "items")
    public List<RecommendedUser> items;
}
