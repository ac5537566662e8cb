/*
 * Holds an account identity of master and user ids and names plus a first-reward flag. Gson fills
 * it, and it moves between Android components as a Parcelable. Five fields go into the parcel, and
 * the Parcel constructor reads them back in the same order.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GxUserCredential extends GxBaseModel implements Parcelable {

    @SerializedName("master_id")
    public String masterId;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("master_name")
    public String masterName;

    @SerializedName("username")
    public String username;

    @SerializedName("first_reward")
    public boolean firstReward;

    /**
     * Prints the four strings and leaves out firstReward.
     */
    @Override
    public String toString() {
        return "GxUserCredential{" +
                "masterId='" + masterId + '\'' +
                ", userId='" + userId + '\'' +
                ", masterName='" + masterName + '\'' +
                ", username='" + username + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four strings go first, then firstReward as one byte of 1 or 0; the reader below must
     * keep this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.masterId);
        dest.writeString(this.userId);
        dest.writeString(this.masterName);
        dest.writeString(this.username);
        dest.writeByte(this.firstReward ? (byte) 1 : (byte) 0);
    }

    public GxUserCredential() {
    }

    /**
     * Reads in the writeToParcel order, and any nonzero byte restores firstReward as true.
     */
    protected GxUserCredential(Parcel in) {
        this.masterId = in.readString();
        this.userId = in.readString();
        this.masterName = in.readString();
        this.username = in.readString();
        this.firstReward = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name when rebuilding credentials from a parcel.
     */
    public static final Parcelable.Creator<GxUserCredential> CREATOR = new Parcelable.Creator<GxUserCredential>() {
        @Override
        public GxUserCredential createFromParcel(Parcel source) {
            return new GxUserCredential(source);
        }

        @Override
        public GxUserCredential[] newArray(int size) {
            return new GxUserCredential[size];
        }
    };
}
