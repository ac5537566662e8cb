/*
 * Gson-mapped payment option holding a type string and an enabled flag read from the "isEnable"
 * key, which it can also write to and read from a Parcel.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GxPayment extends GxBaseModel implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("isEnable")
    private boolean enabled;

    @Override
    public String toString() {
        return "GxPayment{" +
                "type='" + type + '\'' +
                ", isEnable=" + enabled +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // enabled is written as a byte, 1 or 0, and the constructor turns any non-zero byte back
        // into true. The string must come first on both sides.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    public GxPayment() {
    }

    protected GxPayment(Parcel in) {
        this.type = in.readString();
        this.enabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GxPayment> CREATOR = new Parcelable.Creator<GxPayment>() {
        @Override
        public GxPayment createFromParcel(Parcel source) {
            return new GxPayment(source);
        }

        @Override
        public GxPayment[] newArray(int size) {
            return new GxPayment[size];
        }
    };
}
