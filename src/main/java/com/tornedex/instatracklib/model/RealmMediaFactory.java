/*
 * Saves a minimal RealmMedia record for an API media entity, holding its id, thumbnail URL and
 * owner id, and does nothing on null.
 */
package com.tornedex.instatracklib.model;

import com.prilanor.instagramPrivateApi.Module.entity.Media;

import io.realm.Realm;

public class RealmMediaFactory {

    public static void createRealmMediaFromInsta(final Media instaMedia, Realm realm) {
        if (instaMedia == null) {
            return;
        }
        // executeTransaction is synchronous, so the record is committed before this method
        // returns, unlike the async writes in the other factories.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmMedia realmMedia = new RealmMedia();
                realmMedia.setMediaId(instaMedia.pk);
                realmMedia.setThumbUrl(instaMedia.imageVersions2.getThumbnailResolutionPhoto().url);
                realmMedia.setOwnerUserId(instaMedia.user.userId + "");
                realm.copyToRealmOrUpdate(realmMedia);
            }
        });
    }


}
