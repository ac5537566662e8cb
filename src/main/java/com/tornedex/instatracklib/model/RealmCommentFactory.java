/*
 * Converts API comment entities into RealmComment objects and stores a batch of them for one media
 * item. addCommentListToRealm opens an async write transaction and builds each comment with
 * createRealmCommentFromInsta, which resolves the author through RealmUserFactory. It then links
 * the batch to the matching RealmMedia if one is stored.
 */
package com.tornedex.instatracklib.model;

import com.prilanor.instagramPrivateApi.Module.entity.Comment;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

public class RealmCommentFactory {


    /**
     * Returns an unmanaged comment whose author is either the stored RealmUser or a new unmanaged
     * one. A stored author has its update time changed in place, so call this inside a write
     * transaction.
     */
    public static RealmComment createRealmCommentFromInsta(Realm realm, Comment instaComment) {
        RealmComment realmComment = new RealmComment();
        realmComment.setCommentId(instaComment.pk + "");
        realmComment.setCreateDate(instaComment.createdAt);
        realmComment.setOwnerUser(RealmUserFactory.createRealmUserFromInsta(realm, instaComment.user));
        realmComment.setOwnerUserId(String.valueOf(instaComment.userId));
        realmComment.setText(instaComment.text);
        return realmComment;
    }


    public static void addCommentListToRealm(final Realm realm, final String ownerMediaId, final ArrayList<Comment> instaCommentList) {
        if (instaCommentList == null || instaCommentList.isEmpty()) {
            return;
        }
        realm.executeTransactionAsync(new Realm.Transaction() {
            public RealmComment realmComment;

            @Override
            public void execute(Realm realm) {
                RealmList<RealmComment> realmComments = new RealmList<>();
                RealmResults<RealmMedia> ownerMediaResult = realm.where(RealmMedia.class).equalTo("mediaId", ownerMediaId).findAll();
                RealmMedia ownerMedia = null;
                if (!ownerMediaResult.isEmpty()) {
                    ownerMedia = ownerMediaResult.first();
                }
                for (Comment instaComment : instaCommentList) {
                    // copyToRealmOrUpdate also copies the referenced author, so a new user is
                    // saved here together with the comment.
                    realmComment = realm.copyToRealmOrUpdate(RealmCommentFactory.createRealmCommentFromInsta(realm, instaComment));
                    if (ownerMedia != null) {
                        realmComment.setOwnerMedia(ownerMedia);
                        realmComment.setOwnerMediaId(ownerMedia.getMediaId());
                    }
                    realmComments.add(realmComment);
                }
                // Replaces the media's whole comment list with this batch, so comments linked by
                // an earlier call drop out of the list.
                if (ownerMedia != null) {
                    ownerMedia.setCommentList(realmComments);
                }
            }
        });
    }
}
