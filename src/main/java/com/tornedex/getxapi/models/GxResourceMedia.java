/*
 * Gson-mapped media item with its id, three image URLs, a numeric media type and the owning user's
 * details, including fullName inherited from GxUserName. It is parcelled by writing its ten values
 * in a fixed order and is rebuilt through CREATOR and the Parcel constructor.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GxResourceMedia extends GxUserName implements Parcelable {

    @SerializedName("media_id")
    public String mediaId;

    @SerializedName("image_thumb")
    public String imageThumb;

    @SerializedName("image_low")
    public String imageLow;

    @SerializedName("image_high")
    public String imageHigh;

    @SerializedName("media_type")
    public int mediaType;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("username")
    public String username;

    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    /**
     * initialCount is kept as a string rather than a number, both in the JSON mapping and in the
     * Parcel.
     */
    @SerializedName("initial_count")
    public String initialCount;

    /**
     * Prints every field, including fullName from GxUserName, and quotes the int media type like
     * the strings.
     */
    @Override
    public String toString() {
        return "GxResourceMedia{" +
                "mediaId='" + mediaId + '\'' +
                ", imageThumb='" + imageThumb + '\'' +
                ", imageLow='" + imageLow + '\'' +
                ", imageHigh='" + imageHigh + '\'' +
                ", mediaTYpe='" + mediaType + '\'' +
                ", userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", fullName='" + fullName + '\'' +
                ", profilePicUrl='" + profilePicUrl + '\'' +
                ", initialCount='" + initialCount + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match GxResourceMedia(Parcel): four strings, the mediaType int, then five
        // more strings. Moving a string across the int shifts every later value, so both sides
        // must change together.
        dest.writeString(this.mediaId);
        dest.writeString(this.imageThumb);
        dest.writeString(this.imageLow);
        dest.writeString(this.imageHigh);
        dest.writeInt(this.mediaType);
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.fullName);
        dest.writeString(this.profilePicUrl);
        dest.writeString(this.initialCount);
    }

    public GxResourceMedia() {
    }

    /**
     * Also fills the inherited fullName. The implicit super() call means GxUserName must offer a
     * constructor with no parameters.
     */
    protected GxResourceMedia(Parcel in) {
        this.mediaId = in.readString();
        this.imageThumb = in.readString();
        this.imageLow = in.readString();
        this.imageHigh = in.readString();
        this.mediaType = in.readInt();
        this.userId = in.readString();
        this.username = in.readString();
        this.fullName = in.readString();
        this.profilePicUrl = in.readString();
        this.initialCount = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; newArray only allocates and
     * leaves every slot null.
     */
    public static final Parcelable.Creator<GxResourceMedia> CREATOR = new Parcelable.Creator<GxResourceMedia>() {
        @Override
        public GxResourceMedia createFromParcel(Parcel source) {
            return new GxResourceMedia(source);
        }

        @Override
        public GxResourceMedia[] newArray(int size) {
            return new GxResourceMedia[size];
        }
    };
}
