/*
 * Maps one JSON image candidate's url, width and height onto fields so that candidate lists can be
 * sorted.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One image candidate. Wider photos sort first, as Video does.
 */
public class Photo extends BaseEntity implements Comparable<Photo> {
    @SerializedName(value = "url")
    public String url;
    @SerializedName(value = "width")
    public int width;
    @SerializedName(value = "height")
    public int height;

    @Override
    public int compareTo(Photo another) {
        // For this.width 1080 and another.width 640 this gives -440, so the wider photo sorts
        // first.
        return another.width - width;
    }

    @Override
    public String toString() {
        return "Photo{url='" + url + '\'' + ", width=" + width + ", height=" + height + '}';
    }
}
