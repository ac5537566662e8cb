/*
 * Builds Realm queries over stored RealmUser rows that group users by view count, by the following
 * and followBy flags, and by how recently their follow status was recorded. The find methods
 * return results that Realm fills asynchronously, so callers must wait for them to load. The count
 * methods run at once and apply the same filters as their matching find methods. The Excluding
 * variants also drop the row whose instagramUserId equals myId.
 */
package com.tornedex.instatracklib.sync;

import android.util.Log;

import com.tornedex.instatracklib.model.RealmUser;
import com.tornedex.instatracklib.model.RealmUserFactory;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class UserQueries {

    public static RealmResults<RealmUser> findViewedUsersExcluding(Realm realmInstance,
            String myId) {
        return realmInstance.where(RealmUser.class).
                notEqualTo("viewCount", 0).
                notEqualTo("instagramUserId", myId).
                findAllSortedAsync("viewCount", Sort.DESCENDING);
    }

    public static RealmResults<RealmUser> findViewedUsers(Realm realmInstance) {
        return realmInstance.where(RealmUser.class)
                .notEqualTo("viewCount", 0)
                .findAllSortedAsync("viewCount", Sort.DESCENDING);
    }

    public static RealmResults<RealmUser> findFollowersNotFollowing(Realm realmInstance) {
        return realmInstance.where(RealmUser.class)
                .equalTo("following", false)
                .equalTo("followBy", true)
                .findAllSortedAsync("username");
    }

    /**
     * Strangers are viewed users who neither follow nor are followed.
     */
    public static RealmResults<RealmUser> findViewedStrangersExcluding(Realm realmInstance,
            String myId) {
        return realmInstance.where(RealmUser.class).
                notEqualTo("viewCount", 0).
                notEqualTo("instagramUserId", myId).
                equalTo("following", false).
                equalTo("followBy", false).
                findAllSortedAsync("viewCount", Sort.DESCENDING);

    }

    public static RealmResults<RealmUser> findViewedStrangers(Realm realmInstance) {
        return realmInstance.where(RealmUser.class).
                notEqualTo("viewCount", 0).
                equalTo("following", false).
                equalTo("followBy", false).
                findAllSortedAsync("viewCount", Sort.DESCENDING);
    }

    /**
     * Mutual friends have both flags true. The two one-sided lists below use the same flags with
     * one of them false, and all three are sorted by username.
     */
    public static RealmResults<RealmUser> findMutualFriends(Realm realmInstance) {
        return realmInstance.where(RealmUser.class).
                equalTo("following", true).equalTo("followBy", true).
                findAllSortedAsync("username");
    }

    public static RealmResults<RealmUser> findFollowingNotFollowers(Realm realmInstance) {
        return realmInstance.where(RealmUser.class).
                equalTo("following", true).equalTo("followBy", false).
                findAllSortedAsync("username");

    }

    /**
     * Keeps followers whose followByCreateTime is more than 180000 after the earliest createTime
     * of any user and also later than currentTime minus 43200000. With currentTime 50000000 and
     * minCreateTime 1000000, a follower recorded at 7000000 passes both bounds (1180000 and
     * 6800000), while one recorded at 1100000 does not. The first bound leaves out users whose
     * follow was recorded within that margin of the earliest createTime.
     */
    public static RealmResults<RealmUser> findRecentFollowers(Realm realmInstance) {
        long currentTime = RealmUserFactory.getCurrentDate();
        // With no RealmUser, min gives null; the list is then empty anyway.
        Number minCreateTimeValue = realmInstance.where(RealmUser.class).min("createTime");
        long minCreateTime = minCreateTimeValue == null ? 0 : minCreateTimeValue.longValue();
        Log.d("aaa", "min creat" + minCreateTime);
        return realmInstance.where(RealmUser.class).equalTo("followBy", true).
                greaterThan("followByCreateTime", minCreateTime + 3 * 60 * 1000).
                greaterThan("followByCreateTime", currentTime - 12 * 60 * 60 * 1000).
                findAllAsync();
    }

    /**
     * Must keep the same bounds as findRecentFollowers so that the count matches the list.
     */
    public static long countRecentFollowers(Realm realmInstance) {
        long currentTime = RealmUserFactory.getCurrentDate();
        Number minCreateTimeValue = realmInstance.where(RealmUser.class).min("createTime");
        long minCreateTime = minCreateTimeValue == null ? 0 : minCreateTimeValue.longValue();
        return realmInstance.where(RealmUser.class).equalTo("followBy", true).
                greaterThan("followByCreateTime", minCreateTime + 3 * 60 * 1000).
                greaterThan("followByCreateTime", currentTime - 12 * 60 * 60 * 1000).
                count();
    }

    /**
     * A positive followByUpdateTime means a follower sync once marked this user as followBy.
     * Combined with followBy now false, it selects users whose last follower update falls within
     * 43200000 of currentTime.
     */
    public static RealmResults<RealmUser> findRecentUnfollowers(Realm realmInstance) {
        long currentTime = RealmUserFactory.getCurrentDate();

        return realmInstance.where(RealmUser.class).equalTo("followBy", false).
                greaterThan("followByUpdateTime", 0).
                greaterThan("followByUpdateTime", currentTime - 12 * 60 * 60 * 1000).
                findAllAsync();
    }

    public static long countRecentUnfollowers(Realm realmInstance) {
        long currentTime = RealmUserFactory.getCurrentDate();

        return realmInstance.where(RealmUser.class).equalTo("followBy", false).
                greaterThan("followByUpdateTime", 0).
                greaterThan("followByUpdateTime", currentTime - 12 * 60 * 60 * 1000).
                count();
    }

    /**
     * The results are unsorted and untyped, and they are filled asynchronously like the other find
     * methods.
     */
    public static RealmResults findFollowing(Realm realmInstance) {
        return  realmInstance.where(RealmUser.class).equalTo("following", true).findAllAsync();
    }
}
