/*
 * Gson target for one post: its identifiers, its caption and comments as Comment objects, counts
 * and flags, owner, tagged people, image sizes through ImageVersion2, and a list of video
 * renditions. Video choice works like ImageVersion2: the list is sorted widest first by Video's
 * order, and its first, middle and last entries are cached as the high, low and thumbnail picks.
 * Primitive fields such as likeCount, lat and hasLiked take 0 or false when their key is missing.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;

public class Media extends BaseEntity {
    /**
     * Values to compare mediaType against, rather than bare numbers.
     */
    public final static int INSTAGRAM_MEDIA_TYPE_PHOTO = 1;
    public final static int INSTAGRAM_MEDIA_TYPE_VIDEO = 2;

    /**
     * Two identifiers are kept apart: identifier comes from the id key and pk from the pk key,
     * both as strings.
     */
    @SerializedName(value = "id")
    public String identifier;
    @SerializedName(value = "pk")
    public String pk;
    @SerializedName(value = "taken_at")
    public long takenAt;
    @SerializedName(value = "caption")
    public Comment caption;
    @SerializedName(value = "comments")
    public ArrayList<Comment> comments;
    @SerializedName(value = "comment_count")
    public int commentCount;
    @SerializedName(value = "code")
    public String code;
    @SerializedName(value = "like_count")
    public int likeCount;
    @SerializedName(value = "has_liked")
    public boolean hasLiked;

    @SerializedName(value = "photo_of_you")
    public boolean photoOfYou;
    @SerializedName(value = "organic_tracking_token")
    public String organicTrackingToken;
    @SerializedName(value = "client_cache_key")
    public String clientCacheKey;
    @SerializedName(value = "media_type")
    public int mediaType;
    /**
     * Boxed, so it stays null when the key is absent, unlike takenAt, which defaults to 0.
     */
    @SerializedName(value = "device_timestamp")
    public Double deviceTimestamp;
    /**
     * Tagged people sit in UserTags.in, each one a PeopleTag with a user and a position.
     */
    @SerializedName(value = "usertags")
    public UserTags usertags;
    @SerializedName(value = "image_versions2")
    public ImageVersion2 imageVersions2;
    @SerializedName(value = "video_versions")
    public ArrayList<Video> videoVersions;
    @SerializedName(value = "has_more_comments")
    public boolean hasMoreComments;
    @SerializedName(value = "likers")
    public ArrayList<User> likers;
    @SerializedName(value = "user")
    public User user;
    @SerializedName(value = "lng")
    public double lng;
    @SerializedName(value = "lat")
    public double lat;
    @SerializedName(value = "filter_type")
    public int filterType;
    @SerializedName(value = "location")
    public Location location;
    @SerializedName(value = "flow_ads")
    public boolean ads;
    @SerializedName(value = "view_count")
    public int viewCount;
    @SerializedName(value = "caption_is_edited")
    public boolean captionIsEdited;

    /**
     * The people tagged in the media, under the "in" key of the usertags object.
     */
    public static class UserTags extends BaseEntity {
        @SerializedName(value = "in")
        public ArrayList<PeopleTag> in;

        @Override
        public String toString() {
            // Prints just the list, or null when the in key was absent.
            return String.valueOf(in);
        }
    }

    /**
     * Filled on the first call to the matching getter; once set, they are never recomputed, even
     * if videoVersions is replaced.
     */
    private Video mVideoHighResolution;
    private Video mVideoLowResolution;
    private Video mVideoThumbnailResolution;

    /**
     * Sorts videoVersions in place with Video.compareTo, which orders by width descending, so the
     * widest rendition ends up at index 0.
     */
    private void sortVideoBySize() {
        if (videoVersions != null && !videoVersions.isEmpty()) {
            Collections.sort(videoVersions);
        }
    }

    public Video getHighResolutionVideo() {
        if (mVideoHighResolution == null && videoVersions != null && !videoVersions.isEmpty()) {
            sortVideoBySize();
            mVideoHighResolution = videoVersions.get(0);
        }
        return mVideoHighResolution;
    }

    /**
     * Widths 640, 480 and 320 sort to that order; a size of 3 gives half 1, so the 480 entry is
     * returned.
     */
    public Video getLowResolutionVideo() {
        if (mVideoLowResolution == null && videoVersions != null && !videoVersions.isEmpty()) {
            sortVideoBySize();
            int size = videoVersions.size();
            int half = size / 2;
            if (half >= 0 && half < videoVersions.size()) {
                mVideoLowResolution = videoVersions.get(half);
            }
        }
        return mVideoLowResolution;
    }

    /**
     * The last entry after sorting, which has the smallest width.
     */
    public Video getThumbnailResolutionVideo() {
        if (mVideoThumbnailResolution == null && videoVersions != null && !videoVersions.isEmpty()) {
            sortVideoBySize();
            mVideoThumbnailResolution = videoVersions.get(videoVersions.size() - 1);
        }
        return mVideoThumbnailResolution;
    }

    @Override
    public String toString() {
        // Includes the three caches, which print null until their getters have run.
        return "Media{" +
                "identifier='" + identifier + '\'' +
                ", pk='" + pk + '\'' +
                ", takenAt=" + takenAt +
                ", caption=" + caption +
                ", comments=" + comments +
                ", commentCount=" + commentCount +
                ", code='" + code + '\'' +
                ", likeCount=" + likeCount +
                ", hasLiked=" + hasLiked +
                ", photoOfYou=" + photoOfYou +
                ", organicTrackingToken='" + organicTrackingToken + '\'' +
                ", clientCacheKey='" + clientCacheKey + '\'' +
                ", mediaType=" + mediaType +
                ", deviceTimestamp=" + deviceTimestamp +
                ", captionIsEdited=" + captionIsEdited +
                ", usertags=" + usertags +
                ", imageVersions2=" + imageVersions2 +
                ", videoVersions=" + videoVersions +
                ", hasMoreComments=" + hasMoreComments +
                ", likers=" + likers +
                ", user=" + user +
                ", lng=" + lng +
                ", lat=" + lat +
                ", filterType=" + filterType +
                ", location=" + location +
                ", ads=" + ads +
                ", mVideoHighResolution=" + mVideoHighResolution +
                ", mVideoLowResolution=" + mVideoLowResolution +
                ", mVideoThumbnailResolution=" + mVideoThumbnailResolution +
                '}';
    }
}
