package com.tornedex.instatracklib.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One user's like of one of the owner's posts. The id is "<mediaId>_<userId>" and is queried by
 * that name.
 */
public class RealmLike extends RealmObject {

    @PrimaryKey
    private String id;
    private long createDate;
    private RealmUser ownerUser;
    private RealmMedia ownerMedia;

    public RealmLike() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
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
