/*
 * Realm-persisted record of one tracked account, keyed by its user id. It holds profile fields,
 * follow relations in both directions with their timestamps, and like, comment and view counts.
 * RealmUserFactory creates and refreshes these records and recomputes the counts from stored likes
 * and comments. Its relation passes clear stale follow flags and date unfollows using the
 * update-time fields. Most members are plain accessors; isLiked and isCommented are derived from
 * the counts.
 */
package com.tornedex.instatracklib.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmUser extends RealmObject {

    /**
     * Primary key. getInstagramId and setInstagramId read and write it, and queries name it as
     * "instagramUserId".
     */
    @PrimaryKey
    private String instagramUserId;
    private String username;
    private String profileUrl;
    /**
     * RealmUserFactory.updateRelation clears following and followBy once their matching update
     * time falls more than three minutes before the current minute.
     */
    private boolean following;
    private boolean followBy;
    private boolean unFollow;
    /**
     * RealmUserFactory recounts likeCount and commentCount from the stored RealmLike and
     * RealmComment rows; viewCount is their sum.
     */
    private int likeCount;
    private int commentCount;
    private int viewCount;
    private String ownerUserId;
    /**
     * Both hold minute-truncated times from getCurrentDate. createTime is set only when the record
     * is first built, and updateTime each time the profile is refreshed.
     */
    private long createTime;
    private long updateTime;
    private String fullname;


    /**
     * Reset to 0 when updateRelation clears the matching follow flag.
     */
    private long followByCreateTime;
    private long followingCreateTime;

    /**
     * updateRelation clears a follow flag, and updateCurrentUnFollowerUser dates an unfollow, when
     * its update time is more than three minutes before the current minute, so both need
     * minute-truncated values from getCurrentDate().
     */
    private long followByUpdateTime;
    private long followingUpdateTime;
    /**
     * 0 means no unfollow has been recorded. updateCurrentUnFollowerUser only dates users whose
     * value is still 0, so the first detected time is kept.
     */
    private long unFollowDate;


    private long tempB;
    private String  tempA;


    /**
     * Realm needs a public no-argument constructor to build managed instances.
     */
    public RealmUser() {
    }


    public String getTempA() {
        return tempA;
    }

    public void setTempA(String tempA) {
        this.tempA = tempA;
    }

    public long getTempB() {
        return tempB;
    }

    public void setTempB(long tempB) {
        this.tempB = tempB;
    }

    public long getFollowByCreateTime() {
        return followByCreateTime;
    }

    public void setFollowByCreateTime(long followByCreateTime) {
        this.followByCreateTime = followByCreateTime;
    }

    public long getFollowingCreateTime() {
        return followingCreateTime;
    }

    public void setFollowingCreateTime(long followingCreateTime) {
        this.followingCreateTime = followingCreateTime;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public long getFollowByUpdateTime() {
        return followByUpdateTime;
    }

    public void setFollowByUpdateTime(long followByUpdateTime) {
        this.followByUpdateTime = followByUpdateTime;
    }

    public long getFollowingUpdateTime() {
        return followingUpdateTime;
    }

    public void setFollowingUpdateTime(long followingUpdateTime) {
        this.followingUpdateTime = followingUpdateTime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getInstagramId() {
        return instagramUserId;
    }

    public void setInstagramId(String instagramId) {
        this.instagramUserId = instagramId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isFollowBy() {
        return followBy;
    }

    public void setFollowBy(boolean followBy) {
        this.followBy = followBy;
    }

    /**
     * Reflects likeCount only as it was last recomputed by RealmUserFactory, not a live count of
     * stored likes.
     */
    public boolean isLiked() {
        return likeCount > 0;
    }

    public boolean isCommented() {
        return commentCount > 0;
    }

    public boolean isUnfollow() {
        return unFollow;
    }

    public void setUnfollow(boolean unFollow) {
        this.unFollow = unFollow;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }


    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUnFollowDate() {
        return unFollowDate;
    }

    public void setUnFollowDate(long unFollowDate) {
        this.unFollowDate = unFollowDate;
    }

    /**
     * Leaves out fullname, the follow and unfollow timestamps and the temp fields.
     */
    @Override
    public String toString() {
        return "RealmUser{" +
                "instagramUserId='" + instagramUserId + '\'' +
                ", username='" + username + '\'' +
                ", profileUrl='" + profileUrl + '\'' +
                ", following=" + following +
                ", followBy=" + followBy +
                ", unFollow=" + unFollow +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                ", viewCount=" + viewCount +
                ", ownerUserId='" + ownerUserId + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                '}';
    }
}
