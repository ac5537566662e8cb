/*
 * Gson target for one comment, with each public field filled from the snake_case JSON key named in
 * its annotation. Its natural order puts newer comments first by createdAt. The author arrives
 * both as a nested User and as a separate userId.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment  extends BaseEntity implements Comparable<Comment>{

    @SerializedName(value = "text")
    @Expose
    public String text;
    @Expose
    @SerializedName(value = "status")
    public String status;
    @Expose
    @SerializedName(value = "content_type")
    public String contentType;
    @Expose
    @SerializedName(value = "bit_flags")
    public Long bitFlags;
    @Expose
    @SerializedName(value = "pk")
    public Long pk;
    @Expose
    @SerializedName(value = "media_id")
    public Long mediaId;
    @Expose
    @SerializedName(value = "created_at")
    public Long createdAt;
    @Expose
    @SerializedName(value = "created_at_utc")
    public Long createdAtUtc;
    @Expose
    @SerializedName(value = "type")
    public Long type;
    @Expose
    @SerializedName(value = "user")
    public User user;
    @Expose
    @SerializedName(value = "user_id")
    public Long userId;

    @Override
    public String toString() {
        return "Comment{" +
                "bitFlags=" + bitFlags +
                ", contentType='" + contentType + '\'' +
                ", createdAt=" + createdAt +
                ", createdAtUtc=" + createdAtUtc +
                ", mediaId=" + mediaId +
                ", pk=" + pk +
                ", status='" + status + '\'' +
                ", text='" + text + '\'' +
                ", type=" + type +
                ", user=" + user +
                ", userId=" + userId +
                '}';
    }

    @Override
    public int compareTo(Comment another) {
        // Sorts by createdAt, newest first: if this has 100 and another has 200, the result is
        // 100, so this sorts after the newer one. Both createdAt values must be non-null, since
        // unboxing a null Long throws.
        return (int) (another.createdAt - this.createdAt);
    }

}
