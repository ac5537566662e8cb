/*
 * Realm record of one comment on a stored post. It holds the comment's text and time, plus both
 * plain id strings and linked objects for its author and its post. The primary key allows at most
 * one record per commentId.
 */
package com.tornedex.instatracklib.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One comment on one of the owner's posts, keyed by commentId; ownerUserId (queried by that name)
 * is the commenter's id.
 */
public class RealmComment extends RealmObject {

    @PrimaryKey
    private String commentId;
    /**
     * Long timestamp written by setCreateDate; its unit is whatever the caller stores.
     */
    private long createDate;
    private String text;
    /**
     * The plain id is kept next to the ownerUser link, so queries can filter by the id field
     * without following the link.
     */
    private String ownerUserId;
    /**
     * Same pattern as ownerUserId: the post's id as a string, next to the ownerMedia link.
     */
    private String ownerMediaId;
    private RealmUser ownerUser;
    private RealmMedia ownerMedia;

    public RealmComment() {
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setOwnerMediaId(String ownerMediaId) {
        this.ownerMediaId = ownerMediaId;
    }

    public RealmUser getOwnerUser() {
        return ownerUser;
    }

    public void setOwnerUser(RealmUser ownerUser) {
        this.ownerUser = ownerUser;
    }

    public RealmMedia getOwnerMedia() {
        return ownerMedia;
    }

    public void setOwnerMedia(RealmMedia ownerMedia) {
        this.ownerMedia = ownerMedia;
    }
}
