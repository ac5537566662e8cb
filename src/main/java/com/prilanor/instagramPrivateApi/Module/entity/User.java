/*
 * Gson target for an account profile (names, counts, biography, links and flags), each field with
 * a plain getter and setter. The pk key lands in userId, while the separate private id can only be
 * reached through getId and setId. Being Serializable, a User carries its RelationFriendship along
 * when serialized.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User extends BaseEntity implements Serializable {
    /**
     * Each SerializedName gives the JSON key; several Java names differ from their keys, such as
     * profileUrl from profile_pic_url and bioGraphy from biography.
     */
    @SerializedName(value = "username")
    public String userName;
    @SerializedName(value = "usertags_count")
    public int userTagsCount;
    @SerializedName(value = "usertag_review_enabled")
    public boolean userTagReviewEnabled;
    @SerializedName(value = "media_count")
    public int mediaCount;

    @SerializedName(value = "following_count")
    public int followingCount;
    /**
     * Holds geo_media_count, a count separate from mediaCount; getGetMediaCount and
     * setGetMediaCount read and write it.
     */
    @SerializedName(value = "geo_media_count")
    public int getMediaCount;

    @SerializedName(value = "profile_pic_url")
    public String profileUrl;
    @SerializedName(value = "biography")
    public String bioGraphy;
    @SerializedName(value = "full_name")
    public String fullName;
    @SerializedName(value = "follower_count")
    public int followerCount;
    /**
     * Numeric account key from pk; a missing key leaves 0.
     */
    @SerializedName(value = "pk")
    public long userId;
    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName(value = "is_private")
    public boolean isPrivate;
    @SerializedName(value = "external_url")
    public String externalUrl;
    @SerializedName(value = "is_verified")
    public boolean isVerified;
    @SerializedName(value = "is_favorite")
    public boolean isFavorite;
    /**
     * Has no SerializedName annotation, unlike the other mapped fields; setFriendship assigns it.
     */
    public RelationFriendship friendship;

    /**
     * Independent of userId after construction: assigning userId later, as Gson does when it fills
     * fields, does not update it.
     */
    private long id;

    /**
     * userId still holds its default 0 when this runs, so id starts at 0.
     */
    public User() {
        id = userId;
    }

    /**
     * Returns the private id, not the pk-based userId; the two differ unless setId was given the
     * same value.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserTagsCount() {
        return userTagsCount;
    }

    public void setUserTagsCount(int userTagsCount) {
        this.userTagsCount = userTagsCount;
    }

    public boolean isUserTagReviewEnabled() {
        return userTagReviewEnabled;
    }

    public void setUserTagReviewEnabled(boolean userTagReviewEnabled) {
        this.userTagReviewEnabled = userTagReviewEnabled;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    /**
     * Returns the geo_media_count value, not mediaCount.
     */
    public int getGetMediaCount() {
        return getMediaCount;
    }

    public void setGetMediaCount(int getMediaCount) {
        this.getMediaCount = getMediaCount;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getBioGraphy() {
        return bioGraphy;
    }

    public void setBioGraphy(String bioGraphy) {
        this.bioGraphy = bioGraphy;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * The parameter shadows the isPrivate field, hence the this prefix.
     */
    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public RelationFriendship getFriendship() {
        return friendship;
    }

    public void setFriendship(RelationFriendship friendship) {
        this.friendship = friendship;
    }

    @Override
    public String toString() {
        // Leaves out isVerified, isFavorite, friendship and id.
        return "User [userName=" + userName + ", userTagsCount="
                + userTagsCount + ", userTagReviewEnabled="
                + userTagReviewEnabled + ", mediaCount=" + mediaCount
                + ", followingCount=" + followingCount + ", getMediaCount="
                + getMediaCount + ", profileUrl=" + profileUrl
                + ", bioGraphy=" + bioGraphy + ", fullName=" + fullName
                + ", followerCount=" + followerCount + ", userId=" + userId
                + ", isPrivate=" + isPrivate + ", externalUrl=" + externalUrl
                + "]";
    }

}
