/*
 * Short form of a user profile that Gson fills, fromUser builds from a full GxUser, and
 * toSortedMap flattens into a key-ordered string map. It can be both parceled and Java-serialized.
 * Its parcel form carries only the two flags and four id and name strings, so the counts, picture,
 * biography, category and coins come back at their defaults after unparceling.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeMap;

/**
 * With Java serialization every field declared here is kept, unlike the reduced parcel form.
 */
public class GxUserBrief extends GxBaseModel implements Parcelable, Serializable {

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

    @SerializedName("coins")
    public int coins;

    @Override
    public String toString() {
        return "GxUserBrief{" +
                "isPrivate=" + isPrivate +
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
     * Builds a map of six fields keyed by their JSON names, which iterates in ascending key order:
     * full_name, is_private, master_id, profile_pic_url, user_id, username. is_private becomes "1"
     * or "0", and null strings stay as null values, which TreeMap allows. Counts, biography,
     * category and coins are not included.
     */
    public TreeMap<String, String> toSortedMap() {
        TreeMap<String, String> sorterMap = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Plain String order, the same as TreeMap's natural ordering. Since '_' sorts
                // before letters, "user_id" comes before "username".
                return o1.compareTo(o2);
            }
        });

        sorterMap.put("is_private", isPrivate ? "1" : "0");
        sorterMap.put("master_id", masterId);
        sorterMap.put("user_id", userId);
        sorterMap.put("username", username);
        sorterMap.put("full_name", fullname);
        sorterMap.put("profile_pic_url", profilePicUrl);

        return sorterMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these six fields are written, in this order, and the Parcel constructor must read them
     * back identically.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isPrivate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.masterId);
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.fullname);
    }

    public GxUserBrief() {
    }

    /**
     * Fields missing from the parcel keep Java defaults: counts are 0, isConnectedFirst is false,
     * and the picture, biography and category are null.
     */
    protected GxUserBrief(Parcel in) {
        this.isPrivate = in.readByte() != 0;
        this.isVerified = in.readByte() != 0;
        this.masterId = in.readString();
        this.userId = in.readString();
        this.username = in.readString();
        this.fullname = in.readString();
    }

    public static final Parcelable.Creator<GxUserBrief> CREATOR = new Parcelable.Creator<GxUserBrief>() {
        @Override
        public GxUserBrief createFromParcel(Parcel source) {
            return new GxUserBrief(source);
        }

        @Override
        public GxUserBrief[] newArray(int size) {
            return new GxUserBrief[size];
        }
    };

    /**
     * Returns null for a null user; otherwise builds a brief from the identity, profile and count
     * fields. masterId and biography are not copied and stay null. category is the same list
     * object as the user's, so a change to one shows in the other.
     */
    public static GxUserBrief fromUser(GxUser user) {
        GxUserBrief userBrief = null;

        if (user != null) {
            userBrief = new GxUserBrief();
            userBrief.coins = user.coins;
            userBrief.userId = user.userId;
            userBrief.username = user.username;
            userBrief.fullname = user.fullname;
            userBrief.profilePicUrl = user.profilePicUrl;
            userBrief.isPrivate = user.isPrivate;
            userBrief.isVerified = user.isVerified;
            userBrief.mediaCount = user.mediaCount;
            userBrief.followingCount = user.followingCount;
            userBrief.followerCount = user.followerCount;
            userBrief.category = user.category;
            userBrief.isConnectedFirst = user.isConnectedFirst;
        }

        return userBrief;
    }
}
