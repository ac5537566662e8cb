/*
 * Describes one task offer for an app: its ids, package name, name, description, keyword, icon,
 * asset, click and scheme strings, a reward, and whether the app must be opened. Gson parses it,
 * and it moves between Android components as a Parcelable. The kind string picks the task type and
 * is read through isRate and isFree. writeToParcel writes thirteen fields, and the Parcel
 * constructor must read them back in exactly that order.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class GxTask extends GxBaseModel implements Parcelable {

    @SerializedName("task_id")
    public String taskId;

    /**
     * The helpers below compare this exactly against "rate" and "free", so any other value makes
     * both of them false.
     */
    @SerializedName("kind")
    public String kind;

    @SerializedName("app_id")
    public String appId;

    @SerializedName("app_package_name")
    public String appPackageName;

    @SerializedName("app_name")
    public String appName;

    @SerializedName("app_desc")
    public String appDesc;

    @SerializedName("app_keyword")
    public String appKeyword;

    @SerializedName("app_icon")
    public String appIcon;

    @SerializedName("app_asset")
    public String appAsset;

    @SerializedName("app_click")
    public String appClick;

    @SerializedName("app_scheme")
    public String appScheme;

    @SerializedName("reward")
    public int reward;

    @SerializedName("is_required_open")
    public boolean isRequiredOpen;

    /**
     * TextUtils.equals is null-safe, so a null kind returns false here instead of throwing.
     */
    public boolean isRate() {
        return TextUtils.equals("rate", kind);
    }

    public boolean isFree() {
        return TextUtils.equals("free", kind);
    }

    @Override
    public String toString() {
        return "GxTask{" +
                "taskId='" + taskId + '\'' +
                ", kind='" + kind + '\'' +
                ", appId='" + appId + '\'' +
                ", appPackageName='" + appPackageName + '\'' +
                ", appName='" + appName + '\'' +
                ", appDesc='" + appDesc + '\'' +
                ", appKeyword='" + appKeyword + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", appAsset='" + appAsset + '\'' +
                ", appClick='" + appClick + '\'' +
                ", appScheme='" + appScheme + '\'' +
                ", reward=" + reward +
                ", isRequiredOpen=" + isRequiredOpen +
                '}';
    }

    /**
     * Returning 0 tells Android that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The format is eleven strings, then reward, then isRequiredOpen as a single byte of 1 or 0.
     * Adding a write without the matching read in GxTask(Parcel) shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeString(this.kind);
        dest.writeString(this.appId);
        dest.writeString(this.appPackageName);
        dest.writeString(this.appName);
        dest.writeString(this.appDesc);
        dest.writeString(this.appKeyword);
        dest.writeString(this.appIcon);
        dest.writeString(this.appAsset);
        dest.writeString(this.appClick);
        dest.writeString(this.appScheme);
        dest.writeInt(this.reward);
        dest.writeByte(this.isRequiredOpen ? (byte) 1 : (byte) 0);
    }

    /**
     * No-arg constructor, used by Gson and by callers that set the public fields directly.
     */
    public GxTask() {
    }

    /**
     * Reads the fields in exactly the writeToParcel order, and any nonzero byte restores
     * isRequiredOpen as true.
     */
    protected GxTask(Parcel in) {
        this.taskId = in.readString();
        this.kind = in.readString();
        this.appId = in.readString();
        this.appPackageName = in.readString();
        this.appName = in.readString();
        this.appDesc = in.readString();
        this.appKeyword = in.readString();
        this.appIcon = in.readString();
        this.appAsset = in.readString();
        this.appClick = in.readString();
        this.appScheme = in.readString();
        this.reward = in.readInt();
        this.isRequiredOpen = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild tasks from a parcel and to size arrays of
     * them.
     */
    public static final Parcelable.Creator<GxTask> CREATOR = new Parcelable.Creator<GxTask>() {
        @Override
        public GxTask createFromParcel(Parcel source) {
            return new GxTask(source);
        }

        @Override
        public GxTask[] newArray(int size) {
            return new GxTask[size];
        }
    };
}
