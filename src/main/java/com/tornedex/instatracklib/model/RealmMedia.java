package com.tornedex.instatracklib.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Local record of one of the owner's posts, keyed by mediaId (queried by that name), with the
 * likes and comments last read for it.
 */
public class RealmMedia extends RealmObject {

    @PrimaryKey
    private String mediaId;
    private String thumbUrl;
    private String ownerUserId;
    private RealmList<RealmLike> likeList;
    private RealmList<RealmComment> commentList;

    public RealmMedia() {
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setLikeList(RealmList<RealmLike> likeList) {
        this.likeList = likeList;
    }

    public void setCommentList(RealmList<RealmComment> commentList) {
        this.commentList = commentList;
    }
}
