/*
 * Gson-mapped configuration whose private fields, read from a mix of camelCase and snake_case JSON
 * keys, can be printed with toString and carried through a Parcel. Each SerializedName key must
 * match the JSON spelling exactly, because Gson leaves a field at its default of false, 0 or null
 * when its key is absent.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GxSuperBoxConfig extends GxBaseModel implements Parcelable {

    @SerializedName("isEnable")
    private boolean enabled;

    @SerializedName("appInfo")
    private String appInfo;

    @SerializedName("appUrl")
    private String appUrl;

    @SerializedName("versionCode")
    private int versionCode;

    @SerializedName("directlyDownload")
    private boolean directlyDownload;

    /**
     * This is the one snake_case key in the class, and changing its spelling would stop Gson from
     * filling this field.
     */
    @SerializedName("app_package_name")
    private String appPackageName;

    @SerializedName("appIcon")
    private String appIcon;

    @SerializedName("apkMd5")
    private String apkMd5;

    @SerializedName("firstReward")
    private int firstReward;

    @Override
    public String toString() {
        return "GxSuperBoxConfig{" +
                "isEnable=" + enabled +
                ", appInfo='" + appInfo + '\'' +
                ", appUrl='" + appUrl + '\'' +
                ", versionCode=" + versionCode +
                ", directlyDownload=" + directlyDownload +
                ", appPackageName='" + appPackageName + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", apkMd5='" + apkMd5 + '\'' +
                ", firstReward=" + firstReward +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is a byte, two strings, an int, a byte, three strings and an int.
        // GxSuperBoxConfig(Parcel) reads the same sequence, and both boolean bytes use 1 for true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.appInfo);
        dest.writeString(this.appUrl);
        dest.writeInt(this.versionCode);
        dest.writeByte(this.directlyDownload ? (byte) 1 : (byte) 0);
        dest.writeString(this.appPackageName);
        dest.writeString(this.appIcon);
        dest.writeString(this.apkMd5);
        dest.writeInt(this.firstReward);
    }

    public GxSuperBoxConfig() {
    }

    protected GxSuperBoxConfig(Parcel in) {
        // Any non-zero byte reads back as true, so only 0 gives false.
        this.enabled = in.readByte() != 0;
        this.appInfo = in.readString();
        this.appUrl = in.readString();
        this.versionCode = in.readInt();
        this.directlyDownload = in.readByte() != 0;
        this.appPackageName = in.readString();
        this.appIcon = in.readString();
        this.apkMd5 = in.readString();
        this.firstReward = in.readInt();
    }

    /**
     * Lets Android rebuild the config from a Parcel through the protected constructor; newArray
     * returns slots that are all null.
     */
    public static final Parcelable.Creator<GxSuperBoxConfig> CREATOR = new Parcelable.Creator<GxSuperBoxConfig>() {
        @Override
        public GxSuperBoxConfig createFromParcel(Parcel source) {
            return new GxSuperBoxConfig(source);
        }

        @Override
        public GxSuperBoxConfig[] newArray(int size) {
            return new GxSuperBoxConfig[size];
        }
    };
}
