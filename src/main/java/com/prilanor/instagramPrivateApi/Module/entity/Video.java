/*
 * Gson target for one video rendition's type, size and url; its natural order sorts widest first.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

public class Video extends BaseEntity implements Comparable<Video> {

    @SerializedName(value = "type")
    public int type;
    @SerializedName(value = "width")
    public int width;
    @SerializedName(value = "height")
    public int height;
    @SerializedName(value = "url")
    public String url;

    @Override
    public int compareTo(Video another) {
        // With this at width 640 and another at 320, the result is 320 - 640 = -320, so the 640
        // one sorts first.
        return another.width - width;
    }
}
