/*
 * Holds an account's profile, balances and unlocked services as read by Gson from JSON, and moves
 * them between Android components as a Parcelable. Gson fills fields directly without calling
 * setters, so the fourteen service flags first come straight from their own JSON keys. After
 * applyServices or setServices they are rebuilt from the kinds in the services list, which
 * overwrites them. writeToParcel and the Parcel constructor must keep the same field order. Two
 * users are equal when their userId strings match, and hashCode follows the same rule.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GxUser implements Parcelable {
    /* transient: skipped by Gson, the serialized "coins" value goes to coinCount */
    @SerializedName("coins")
    public transient int coins;

    @SerializedName("token")
    public String token;

    @SerializedName("pending_likes")
    public int pendingLikes;

    @SerializedName("pending_followers")
    public int pendingFollowers;

    @SerializedName("pending_golden_followers")
    public int pendingGoldenFollowers;

    @SerializedName("pending_comments")
    public int pendingComments;

    /**
     * This flag and the other service flags down to isRepost are overwritten by setServices
     * whenever it receives a non-empty list.
     */
    @SerializedName("is_vip")
    public boolean isVip;

    /**
     * This is the balance that gets parceled. The transient coins field shares this JSON key but
     * is neither parsed nor parceled, so the two values can differ.
     */
    @SerializedName("coins")
    public int coinCount;

    @SerializedName("is_remove_ads")
    public boolean isRemoveAds;

    @SerializedName("is_whoview_top10")
    public boolean isWhoviewTop10;

    @SerializedName("is_whoview_top20")
    public boolean isWhoviewTop20;

    @SerializedName("is_whoview_top200")
    public boolean isWhoviewTop200;

    @SerializedName("is_admirer_top10")
    public boolean isAdmirerTop10;

    @SerializedName("is_admirer_top20")
    public boolean isAdmirerTop20;

    @SerializedName("is_admirer_top200")
    public boolean isAdmirerTop200;

    @SerializedName("is_follow_engagement")
    public boolean isFollowEngagement;

    @SerializedName("is_follow_insight")
    public boolean isFollowInsight;

    @SerializedName("is_whoblock")
    public boolean isWhoBlock;

    @SerializedName("is_ghost_follower_top200")
    public boolean isGhostFollowerTop200;

    @SerializedName("is_ghost_following_top200")
    public boolean isGhostFollowingTop200;

    @SerializedName("is_repost")
    public boolean isRepost;

    /**
     * Parceled with writeTypedList, so each element goes through GxUserBrief's reduced parcel
     * form, and only its flags and id and name strings survive.
     */
    @SerializedName("connections")
    public ArrayList<GxUserBrief> connections;

    /**
     * Gson fills this from "services" without deriving any flags; call applyServices afterwards to
     * bring the service flags in line with it.
     */
    @SerializedName("services")
    public ArrayList<GxOffer> servicesData;

    @SerializedName("is_private")
    public boolean isPrivate;

    @SerializedName("is_verified")
    public boolean isVerified;

    @SerializedName("master_id")
    public String masterId;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("username")
    public String username;

    @SerializedName("full_name")
    public String fullname;

    /**
     * This flag is parceled but does not appear in toString.
     */
    @SerializedName("first_reward")
    public boolean firstReward;

    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    @SerializedName("biography")
    public String biography;

    @SerializedName("media_count")
    public int mediaCount;

    @SerializedName("following_count")
    public int followingCount;

    @SerializedName("follower_count")
    public int followerCount;

    @SerializedName("is_connected_first")
    public boolean isConnectedFirst;

    @SerializedName("category")
    public ArrayList<String> category;

    /**
     * Recomputes the flags from the list already stored in servicesData. With a null or empty
     * list, nothing changes.
     */
    public void applyServices() {
        setServices(this.servicesData);
    }

    /**
     * Replaces servicesData and rebuilds all fourteen service flags from the offers' kinds. A flag
     * ends true only if some kind matches its string exactly; unknown kinds are ignored and
     * duplicates change nothing. For example, kinds "vip", "repost" and "bonus" set isVip and
     * isRepost to true and the other twelve to false, even if those were true before.
     */
    public void setServices(ArrayList<GxOffer> services) {
        // A null or empty list returns at once, leaving servicesData and every flag as they were
        // rather than clearing them.
        if (services == null || services.isEmpty())
            return;

        this.servicesData = services;

        // Flags start false and collect in locals, so the result depends on this list alone before
        // any field is written.
        boolean whoViewTop10 = false;
        boolean whoViewTop20 = false;
        boolean whoViewTop200 = false;
        boolean admirerTop10 = false;
        boolean admirerTop20 = false;
        boolean admirerTop200 = false;
        boolean vip = false;
        boolean removeAds = false;
        boolean followEngagement = false;
        boolean followInsight = false;
        boolean whoBlock = false;
        boolean ghostFollowerTop200 = false;
        boolean ghostFollowingTop200 = false;
        boolean isRepost = false;

        // TextUtils.equals is null-safe, so an offer whose kind is null matches no branch.
        for (GxOffer offer : this.servicesData) {
            if (TextUtils.equals(offer.kind, "vip")) {
                vip = true;
            } else if (TextUtils.equals(offer.kind, "remove_ads")) {
                removeAds = true;
            } else if (TextUtils.equals(offer.kind, "whoview_top10")) {
                whoViewTop10 = true;
            } else if (TextUtils.equals(offer.kind, "whoview_top20")) {
                whoViewTop20 = true;
            } else if (TextUtils.equals(offer.kind, "whoview_top200")) {
                whoViewTop200 = true;
            } else if (TextUtils.equals(offer.kind, "admirer_top10")) {
                admirerTop10 = true;
            } else if (TextUtils.equals(offer.kind, "admirer_top20")) {
                admirerTop20 = true;
            } else if (TextUtils.equals(offer.kind, "admirer_top200")) {
                admirerTop200 = true;
            } else if (TextUtils.equals(offer.kind, "follow_engagement")) {
                followEngagement = true;
            } else if (TextUtils.equals(offer.kind, "follow_insight")) {
                followInsight = true;
            } else if (TextUtils.equals(offer.kind, "who_block")) {
                whoBlock = true;
            } else if (TextUtils.equals(offer.kind, "ghost_follower_top200")) {
                ghostFollowerTop200 = true;
            } else if (TextUtils.equals(offer.kind, "ghost_following_top200")) {
                ghostFollowingTop200 = true;
            } else if (TextUtils.equals(offer.kind, "repost")) {
                isRepost = true;
            }
        }

        // All fourteen fields are assigned together, which turns off any flag whose kind is
        // missing from the new list.
        this.isVip = vip;
        this.isRemoveAds = removeAds;
        this.isWhoviewTop10 = whoViewTop10;
        this.isWhoviewTop20 = whoViewTop20;
        this.isWhoviewTop200 = whoViewTop200;
        this.isAdmirerTop10 = admirerTop10;
        this.isAdmirerTop20 = admirerTop20;
        this.isAdmirerTop200 = admirerTop200;
        this.isFollowEngagement = followEngagement;
        this.isFollowInsight = followInsight;
        this.isWhoBlock = whoBlock;
        this.isGhostFollowerTop200 = ghostFollowerTop200;
        this.isGhostFollowingTop200 = ghostFollowingTop200;
        this.isRepost = isRepost;
    }

    /**
     * Prints both coinCount and the transient coins, and leaves out firstReward.
     */
    @Override
    public String toString() {
        return "GxUser{" +
                "token='" + token + '\'' +
                ", pendingLikes=" + pendingLikes +
                ", pendingFollowers=" + pendingFollowers +
                ", pendingGoldenFollowers=" + pendingGoldenFollowers +
                ", pendingComments=" + pendingComments +
                ", isVIP=" + isVip +
                ", coinCount=" + coinCount +
                ", isRemoveAds=" + isRemoveAds +
                ", isWhoviewTop10=" + isWhoviewTop10 +
                ", isWhoviewTop20=" + isWhoviewTop20 +
                ", isWhoviewTop200=" + isWhoviewTop200 +
                ", isAdmirerTop10=" + isAdmirerTop10 +
                ", isAdmirerTop20=" + isAdmirerTop20 +
                ", isAdmirerTop200=" + isAdmirerTop200 +
                ", isFollowEngagement=" + isFollowEngagement +
                ", isFollowInsight=" + isFollowInsight +
                ", isWhoBlock=" + isWhoBlock +
                ", isGhostFollowerTop200=" + isGhostFollowerTop200 +
                ", isGhostFollowingTop200=" + isGhostFollowingTop200 +
                ", isRepost=" + isRepost +
                ", connections=" + connections +
                ", servicesData=" + servicesData +
                ", isPrivate=" + isPrivate +
                ", isVerified=" + isVerified +
                ", masterId='" + masterId + '\'' +
                ", userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", fullname='" + fullname + '\'' +
                ", profilePicUrl='" + profilePicUrl + '\'' +
                ", biography='" + biography + '\'' +
                ", mediaCount=" + mediaCount +
                ", followingCount=" + followingCount +
                ", followerCount=" + followerCount +
                ", isConnectedFirst=" + isConnectedFirst +
                ", category=" + category +
                ", coins=" + coins +
                '}';
    }

    /**
     * Returning 0 tells Android that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the parcel format, and GxUser(Parcel) reads the same sequence.
     * Adding, removing or moving a write without the matching read misplaces every later value.
     * Each boolean goes as one byte of 1 or 0, and coins is not written at all.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.token);
        dest.writeInt(this.pendingLikes);
        dest.writeInt(this.pendingFollowers);
        dest.writeInt(this.pendingGoldenFollowers);
        dest.writeInt(this.pendingComments);
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.coinCount);
        dest.writeByte(this.isRemoveAds ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWhoviewTop10 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWhoviewTop20 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWhoviewTop200 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdmirerTop10 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdmirerTop20 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdmirerTop200 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFollowEngagement ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFollowInsight ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWhoBlock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGhostFollowerTop200 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGhostFollowingTop200 ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRepost ? (byte) 1 : (byte) 0);
        // A typed list records a null marker, so a null list comes back as null; each element is
        // written by its own writeToParcel.
        dest.writeTypedList(this.connections);
        dest.writeTypedList(this.servicesData);
        dest.writeByte(this.isPrivate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.masterId);
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.fullname);
        dest.writeByte(this.firstReward ? (byte) 1 : (byte) 0);
        dest.writeString(this.profilePicUrl);
        dest.writeString(this.biography);
        dest.writeInt(this.mediaCount);
        dest.writeInt(this.followingCount);
        dest.writeInt(this.followerCount);
        dest.writeByte(this.isConnectedFirst ? (byte) 1 : (byte) 0);
        // The string list also records null, so createStringArrayList restores a null category as
        // null.
        dest.writeStringList(this.category);
    }

    public GxUser() {
    }

    /**
     * Mirrors writeToParcel step by step, and any nonzero byte reads back as true.
     */
    protected GxUser(Parcel in) {
        this.token = in.readString();
        this.pendingLikes = in.readInt();
        this.pendingFollowers = in.readInt();
        this.pendingGoldenFollowers = in.readInt();
        this.pendingComments = in.readInt();
        this.isVip = in.readByte() != 0;
        this.coinCount = in.readInt();
        this.isRemoveAds = in.readByte() != 0;
        this.isWhoviewTop10 = in.readByte() != 0;
        this.isWhoviewTop20 = in.readByte() != 0;
        this.isWhoviewTop200 = in.readByte() != 0;
        this.isAdmirerTop10 = in.readByte() != 0;
        this.isAdmirerTop20 = in.readByte() != 0;
        this.isAdmirerTop200 = in.readByte() != 0;
        this.isFollowEngagement = in.readByte() != 0;
        this.isFollowInsight = in.readByte() != 0;
        this.isWhoBlock = in.readByte() != 0;
        this.isGhostFollowerTop200 = in.readByte() != 0;
        this.isGhostFollowingTop200 = in.readByte() != 0;
        this.isRepost = in.readByte() != 0;
        // Uses each element type's CREATOR, so GxUserBrief and GxOffer must keep their own write
        // and read orders in step.
        this.connections = in.createTypedArrayList(GxUserBrief.CREATOR);
        this.servicesData = in.createTypedArrayList(GxOffer.CREATOR);
        this.isPrivate = in.readByte() != 0;
        this.isVerified = in.readByte() != 0;
        this.masterId = in.readString();
        this.userId = in.readString();
        this.username = in.readString();
        this.fullname = in.readString();
        this.firstReward = in.readByte() != 0;
        this.profilePicUrl = in.readString();
        this.biography = in.readString();
        this.mediaCount = in.readInt();
        this.followingCount = in.readInt();
        this.followerCount = in.readInt();
        this.isConnectedFirst = in.readByte() != 0;
        this.category = in.createStringArrayList();
    }

    /**
     * Android looks up this static field by name to rebuild users from a parcel and to size arrays
     * of them.
     */
    public static final Parcelable.Creator<GxUser> CREATOR = new Parcelable.Creator<GxUser>() {
        @Override
        public GxUser createFromParcel(Parcel source) {
            return new GxUser(source);
        }

        @Override
        public GxUser[] newArray(int size) {
            return new GxUser[size];
        }
    };

    /**
     * Identity depends on userId alone, so two users with the same id but different counts or
     * flags are equal. Two users with null ids are also equal, because TextUtils.equals treats two
     * nulls as equal. Any object that is not a GxUser falls back to Object equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GxUser) {
            return TextUtils.equals(userId, ((GxUser) obj).userId);
        }
        return super.equals(obj);
    }

    /**
     * Hashes only userId to match equals, and a null id hashes to 0, consistent with null ids
     * comparing equal.
     */
    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
