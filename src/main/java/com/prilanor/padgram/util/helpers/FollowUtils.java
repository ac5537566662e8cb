/*
 * Records follow and unfollow changes for a user in the Realm database of the signed-in account,
 * so the local follow state matches an action taken elsewhere. Each change runs in a synchronous
 * Realm transaction that looks the user up by ID. Following creates the record when it is absent,
 * while unfollowing only updates a record that already exists. currentMinuteMillis supplies
 * minute-truncated timestamps for newly created records.
 */
package com.prilanor.padgram.util.helpers;

import com.prilanor.lib.Logger;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.tornedex.instatracklib.model.RealmUser;
import com.tornedex.instatracklib.model.RealmUserFactory;
import com.tornedex.instatracklib.realm.RealmProvider;

import io.realm.Realm;

import java.util.Calendar;

public class FollowUtils {

    public static void follow(final User user) {
        // The Realm is chosen by the current session user's ID, so each signed-in account keeps
        // its own follow records.
        Realm realm = RealmProvider.getRealm(SessionManager.getInstance().getCurrentUserId());

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                // Stored IDs are strings, so the numeric user ID is converted before the lookup.
                RealmUser realm_user = RealmUserFactory.findUserById(realm, String.valueOf(user.getUserId()));
                if(realm_user != null) {
                    Logger.log("aaa", "realm setfollow");
                    // A record found by the lookup is managed by Realm, so changing the field
                    // inside the transaction is enough to save it.
                    realm_user.setFollowing(true);
                } else {
                    Logger.log("aaa","realm creat follow");
                    realm_user = new RealmUser();
                    realm_user.setInstagramId(user.userId+"");
                    realm_user.setUsername(user.userName);
                    realm_user.setFullname(user.fullName);
                    realm_user.setProfileUrl(user.profileUrl);
                    realm_user.setCreateTime(currentMinuteMillis());
                    realm_user.setUpdateTime(currentMinuteMillis());
                    realm_user.setFollowing(true);
                    // The new object is unmanaged until this copy, which stores it when the
                    // transaction commits.
                    realm.copyToRealmOrUpdate(realm_user);
                }

                return;
            }
        });
    }

    public static void unfollow(final User user) {
        Realm realm = RealmProvider.getRealm(SessionManager.getInstance().getCurrentUserId());

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmUser realm_user = RealmUserFactory.findUserById(realm, String.valueOf(user.getUserId()));
                if(realm_user != null) {
                    Logger.log("aaa", "realm set Unfollow");
                    realm_user.setFollowing(false);
                } else {
                    // With no record, nothing is stored and the change is only logged.
                    Logger.log("aaa","can not find user in realm");
                }

                return;
            }
        });
    }

    /**
     * isFollowing is unboxed, so passing null throws NullPointerException.
     */
    public static void setFollowState(Boolean isFollowing, User user) {
        if(isFollowing) {
            follow(user);
        } else {
            unfollow(user);
        }
    }

    /**
     * Returns the current local time truncated to the start of its minute, in epoch milliseconds.
     * For example, 14:37:52.318 becomes 14:37:00.000.
     */
    public static long currentMinuteMillis() {
        Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);

        // clear() resets every field, so no leftover second or millisecond survives before the
        // truncated date is set back.
        c.clear();
        c.set(year, month, day, hour, minutes, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c.getTimeInMillis();
    }
}
