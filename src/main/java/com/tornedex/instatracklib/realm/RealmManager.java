package com.tornedex.instatracklib.realm;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Opens the insights store of one account: one Realm per key (the account's id), so accounts
 * don't see each other's followers, likes and comments. Realm.init must have run.
 * RealmFactory, RealmHelper and RealmProvider are other names for it.
 */
public class RealmManager {

    public static Realm getRealm(String key) {
        return Realm.getInstance(new RealmConfiguration.Builder().name(key + ".realm").build());
    }

    public static Realm open(String key) {
        return getRealm(key);
    }
}
