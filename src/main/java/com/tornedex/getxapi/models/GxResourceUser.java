/*
 * Gson-mapped user entry with an id, a username, three image URLs, a profile picture, an initial
 * count and the inherited fullName, parcelled as eight strings in a fixed order. Unlike
 * GxResourceMedia it has no media fields, and it puts fullName last in the Parcel.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GxResourceUser extends GxUserName implements Parcelable {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("username")
    public String username;

    @SerializedName("image_thumb")
    public String imageThumb;
    
    @SerializedName("image_low")
    public String imageLow;

    @SerializedName("image_high")
    public String imageHigh;

    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    @SerializedName("initial_count")
    public String initialCount;

    /**
     * Lists fullName third, unlike the Parcel layout, so this field order is no guide to what gets
     * parcelled.
     */
    @Override
    public String toString() {
        return "GxResourceUser{" +
                "userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", fullName='" + fullName + '\'' +
                ", imageThumb='" + imageThumb + '\'' +
                ", imageLow='" + imageLow + '\'' +
                ", imageHigh='" + imageHigh + '\'' +
                ", profilePicUrl='" + profilePicUrl + '\'' +
                ", initialCount='" + initialCount + '\'' +
                '}';
    }

    /**
     * Returning 0 states that the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match GxResourceUser(Parcel). All eight values are strings, any of which may
        // be null, so a swap on one side silently puts values in the wrong fields instead of
        // failing.
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.imageThumb);
        dest.writeString(this.imageLow);
        dest.writeString(this.imageHigh);
        dest.writeString(this.profilePicUrl);
        dest.writeString(this.initialCount);
        dest.writeString(this.fullName);
    }

    public GxResourceUser() {
    }

    /**
     * Reads the eight strings back in writeToParcel's order, with fullName last. The implicit
     * super() call means GxUserName must offer a constructor with no parameters.
     */
    protected GxResourceUser(Parcel in) {
        this.userId = in.readString();
        this.username = in.readString();
        this.imageThumb = in.readString();
        this.imageLow = in.readString();
        this.imageHigh = in.readString();
        this.profilePicUrl = in.readString();
        this.initialCount = in.readString();
        this.fullName = in.readString();
    }

    /**
     * newArray only allocates, and each slot stays null until it is filled.
     */
    public static final Parcelable.Creator<GxResourceUser> CREATOR = new Parcelable.Creator<GxResourceUser>() {
        @Override
        public GxResourceUser createFromParcel(Parcel source) {
            return new GxResourceUser(source);
        }

        @Override
        public GxResourceUser[] newArray(int size) {
            return new GxResourceUser[size];
        }
    };
}
