/*
 * Carries a caption and a list of Photo image versions, which Gson fills from the caption and
 * image_versions keys. The object can pass between Android components as a Parcelable or go
 * through Java serialization.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PopularItem extends BaseEntity implements Parcelable, Serializable {
    @SerializedName("caption")
    public Caption caption;
    @SerializedName("image_versions")
    public List<Photo> imageVersions;

    public PopularItem() {
    }

    public PopularItem(Parcel in) {
        // readList appends into an existing list, so the list must be created before reading.
        imageVersions=new ArrayList<>();
        // Both reads use this class's loader to resolve the element and caption classes.
        in.readList(this.imageVersions, PopularItem.class.getClassLoader());
        caption = (Caption) in.readValue(PopularItem.class.getClassLoader());
    }

    public Caption getCaption() {
        return caption;
    }

    public void setCaption(Caption caption) {
        this.caption = caption;
    }

    public List<Photo> getImageVersions() {
        return imageVersions;
    }

    public void setImageVersions(List<Photo> imageVersions) {
        this.imageVersions = imageVersions;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as the Parcel constructor reads them
        dest.writeList(imageVersions);
        dest.writeValue(caption);
    }
    /**
     * Required by Parcelable: Android looks up this static CREATOR field to rebuild instances
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<PopularItem> CREATOR = new Parcelable.Creator<PopularItem>() {

        @Override
        public PopularItem createFromParcel(Parcel source) {
            return new PopularItem(source);
        }

        @Override
        public PopularItem[] newArray(int size) {
            return new PopularItem[size];
        }
    };
}
