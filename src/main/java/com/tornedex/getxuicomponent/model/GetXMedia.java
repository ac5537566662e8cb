/*
 * A Parcelable holder for one post, built from the eight-argument constructor or from a Parcel.
 * writeToParcel and the Parcel constructor move the same nine fields in the same order, and
 * CREATOR lets Android rebuild the object from a Parcel, for example when it is passed as an
 * Intent extra.
 */
package com.tornedex.getxuicomponent.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the user's posts as the like and view offers show it: its id, counts, type (1 photo,
 * 2 video) and image urls.
 */
public class GetXMedia implements Parcelable {

    private String mediaId;
    private int viewCount;
    private int likeCount;
    private int commentCount;
    private String code;
    /**
     * Only 1 marks a photo; isPhoto and isImage test for that value alone, so any other type, 2
     * included, counts as not a photo.
     */
    private int mediaType;
    private String imageHigh;
    private String imageLow;
    private String imageThumb;

    public GetXMedia(String mediaId, int viewCount, int likeCount, String code, int mediaType,
                     String imageHigh, String imageLow, String imageThumb) {
        this.mediaId = mediaId;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.code = code;
        this.mediaType = mediaType;
        this.imageHigh = imageHigh;
        this.imageLow = imageLow;
        this.imageThumb = imageThumb;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getImageHigh() {
        return imageHigh;
    }

    public String getImageLow() {
        return imageLow;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    /** The image the lists and headers show. */
    public String getImageUrl() {
        // Returns imageLow, so imageHigh and imageThumb are reached only through their own
        // getters.
        return imageLow;
    }

    public boolean isPhoto() {
        return mediaType == 1;
    }

    public boolean isImage() {
        // Gives the same answer as isPhoto: true only for type 1.
        return isPhoto();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this order must match GetXMedia(Parcel) field for
        // field; adding a field means changing both.
        dest.writeString(mediaId);
        dest.writeInt(viewCount);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeString(code);
        dest.writeInt(mediaType);
        dest.writeString(imageHigh);
        dest.writeString(imageLow);
        dest.writeString(imageThumb);
    }

    protected GetXMedia(Parcel in) {
        // Reads back in writeToParcel's order; one mismatch would shift every later value.
        mediaId = in.readString();
        viewCount = in.readInt();
        likeCount = in.readInt();
        commentCount = in.readInt();
        code = in.readString();
        mediaType = in.readInt();
        imageHigh = in.readString();
        imageLow = in.readString();
        imageThumb = in.readString();
    }

    public static final Creator<GetXMedia> CREATOR = new Creator<GetXMedia>() {
        @Override
        public GetXMedia createFromParcel(Parcel source) {
            return new GetXMedia(source);
        }

        @Override
        public GetXMedia[] newArray(int size) {
            // An array of nulls of the requested size, which Parcelable.Creator requires.
            return new GetXMedia[size];
        }
    };
}
