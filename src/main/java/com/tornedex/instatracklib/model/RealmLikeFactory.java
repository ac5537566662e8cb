/*
 * Stores the users who liked a media item as RealmLike rows and links them to the stored
 * RealmMedia. addLikerToRealm runs an async write transaction that builds each like through
 * createRealmLikeFromInsta and then swaps the media's like list.
 */
package com.tornedex.instatracklib.model;

import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.entity.User;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

public class RealmLikeFactory {

    /**
     * Returns null unless both arguments are set. The id joins the media pk and the user id, so
     * media "123" liked by user 45 gives "123_45", the form getUserLikedCount matches. The create
     * date is the media's taken time.
     */
    public static RealmLike createRealmLikeFromInsta(Realm realm, Media instaMedia, User likeUser) {
        RealmLike realmLike = null;
        if (instaMedia != null && likeUser != null) {
            realmLike = new RealmLike();
            realmLike.setOwnerUser(RealmUserFactory.createRealmUserFromInsta(realm, likeUser));
            realmLike.setId(instaMedia.pk + "_" + likeUser.userId);
            realmLike.setCreateDate(instaMedia.takenAt);
        }
        return realmLike;
    }

    public static void addLikerToRealm(final Realm realm, final Media ownerMedia, final ArrayList<User> likeList) {
        // An empty list is not skipped, so it still runs and leaves a stored media with an empty
        // like list.
        if (likeList == null || ownerMedia == null) {
            return;
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            public RealmLike realmLike;

            @Override
            public void execute(Realm realm) {
                RealmList<RealmLike> realmLikeList = new RealmList<>();

                RealmResults<RealmMedia> ownerMediaResult = realm.where(RealmMedia.class).equalTo("mediaId", ownerMedia.pk).findAll();

                RealmMedia realmMedia = null;
                if (!ownerMediaResult.isEmpty()) {
                    realmMedia = ownerMediaResult.first();
                }

                for (User likerUser : likeList) {
                    realmLike = realm.copyToRealmOrUpdate(RealmLikeFactory.createRealmLikeFromInsta(realm, ownerMedia, likerUser));
                    if (realmMedia != null) {
                        realmLike.setOwnerMedia(realmMedia);
                    }
                    realmLikeList.add(realmLike);
                }
                if (realmMedia != null) {
                    realmMedia.setLikeList(realmLikeList);
                }
            }
        });


    }


}
