/*
 * Builds and maintains RealmUser records. It resolves an API user to a stored or new record and
 * recounts likes, comments and views per user from the stored RealmLike and RealmComment rows. Two
 * async passes date unfollowers and clear stale follow flags. Timestamps come from getCurrentDate,
 * truncated to the minute, and the relation passes compare update times against that minute less
 * three minutes. Methods that change managed users without opening a transaction of their own,
 * such as the count updates and createRealmUserFromInsta for a stored user, must be called inside
 * a write transaction.
 */
package com.tornedex.instatracklib.model;

import android.text.TextUtils;

import com.prilanor.instagramPrivateApi.Module.entity.User;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;

public class RealmUserFactory {

    /**
     * Looks the user up by id. A hit returns the managed record, whose update time and names
     * change in place. A miss returns an unmanaged record, which is stored only when the caller
     * copies it, or an object pointing to it, into the Realm.
     */
    public static RealmUser createRealmUserFromInsta(final Realm realm, User ownerUser) {
        RealmUser realmUser = null;
        if (ownerUser == null) {
            return null;
        }

        RealmResults<RealmUser> realmUserList = realm.where(RealmUser.class).equalTo("instagramUserId", ownerUser.userId + "").findAll();
        if (!realmUserList.isEmpty()) {
            realmUser = realmUserList.first();
            // Only updateTime moves for a known user, so createTime keeps the first-seen minute.
            realmUser.setUpdateTime(getCurrentDate());
        } else {
            realmUser = new RealmUser();
            realmUser.setInstagramId(ownerUser.userId + "");
            realmUser.setCreateTime(getCurrentDate());
            realmUser.setUpdateTime(getCurrentDate());
        }
        // Names and profile URL are overwritten on every call, so the latest values from the API
        // win.
        realmUser.setUsername(ownerUser.userName);
        realmUser.setFullname(ownerUser.fullName);
        realmUser.setProfileUrl(ownerUser.profileUrl);

        return realmUser;
    }

    // Current time truncated to the minute
    public static long getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // clear() zeroes every field before set, so seconds and milliseconds drop out:
        // 14:37:52.481 local time becomes 14:37:00.000.
        calendar.clear();
        calendar.set(year, month, day, hour, min, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    // Like ids have the form "<mediaId>_<userId>"
    public static int getUserLikedCount(Realm realm, String userId) {
        if (TextUtils.isEmpty(userId) || realm == null) {
            return 0;
        }
        // The suffix includes the underscore, so user 45 matches "123_45" but not "123_145"; the
        // long count is narrowed to int.
        return (int) realm.where(RealmLike.class).endsWith("id", "_" + userId).count();
    }

    public static int getUserCommentCount(Realm realm, String userId) {
        if (TextUtils.isEmpty(userId) || realm == null) {
            return 0;
        }
        // Counts comments by author id, as stored by createRealmCommentFromInsta.
        return (int) realm.where(RealmComment.class).equalTo("ownerUserId", userId).count();
    }


    /**
     * Counts even when no user record exists and returns that count, but writes it only to a
     * stored user.
     */
    public static int updateUserLikedCount(Realm realm, String userId) {
        if (TextUtils.isEmpty(userId) || realm == null) {
            return 0;
        }
        RealmUser realmUser = findUserById(realm, userId);
        int likedCount = getUserLikedCount(realm, userId);
        if (realmUser != null) {
            realmUser.setLikeCount(likedCount);
        }
        return likedCount;
    }


    public static int updateUserCommentCount(Realm realm, String userId) {
        if (TextUtils.isEmpty(userId) || realm == null) {
            return 0;
        }
        RealmUser realmUser = findUserById(realm, userId);
        int commentCount = getUserCommentCount(realm, userId);
        if (realmUser != null) {
            realmUser.setCommentCount(commentCount);
        }
        return commentCount;
    }


    public static void updateAllUserCommentCount(Realm realm) {
        RealmResults<RealmUser> userRealmResults = realm.where(RealmUser.class).findAll();
        if (!userRealmResults.isEmpty()) {
            // Each call looks the user up again by id and runs a fresh count query for that user.
            for (RealmUser user : userRealmResults) {
                updateUserCommentCount(realm, user.getInstagramId());
            }
        }
    }

    public static void updateAllUserLikeCount(Realm realm) {
        RealmResults<RealmUser> userRealmResults = realm.where(RealmUser.class).findAll();
        if (!userRealmResults.isEmpty()) {
            for (RealmUser user : userRealmResults) {
                updateUserLikedCount(realm, user.getInstagramId());
            }
        }
    }

    public static void updateAllUserViewCount(Realm realm) {
        RealmResults<RealmUser> userRealmResults = realm.where(RealmUser.class).findAll();
        if (!userRealmResults.isEmpty()) {
            for (RealmUser user : userRealmResults) {
                updateUserViewCount(realm, user.getInstagramId());
            }
        }
    }

    public static int updateUserViewCount(Realm realm, String userId) {
        if (TextUtils.isEmpty(userId) || realm == null) {
            return 0;
        }
        RealmUser realmUser = findUserById(realm, userId);
        // View count is likes plus comments: 3 likes and 2 comments give 5.
        int viewCount = (getUserLikedCount(realm, userId) + getUserCommentCount(realm, userId));
        if (realmUser != null) {
            realmUser.setViewCount(viewCount);
        }
        return viewCount;
    }

    /**
     * Returns null for an empty id, a null realm or no matching record.
     */
    public static RealmUser findUserById(Realm realm, String userId) {
        if (TextUtils.isEmpty(userId) || realm == null) {
            return null;
        }
        RealmResults<RealmUser> realmUserResult = realm.where(RealmUser.class).equalTo("instagramUserId", userId).findAll();
        RealmUser realmUser = null;
        if (!realmUserResult.isEmpty()) {
            realmUser = realmUserResult.first();
        }
        return realmUser;
    }

    public static void updateCurrentUnFollowerUser(Realm mRealm) {
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                long time = getCurrentDate();
                // Picks users still marked as followers, with no unfollow date yet, whose
                // followByUpdateTime is more than three minutes back, as in updateRelation: a
                // refresh stamps each page in its own minute, so its first pages may lie a minute
                // or two back.
                RealmResults<RealmUser> sureUnFollowerUserRealmResults = realm.where(RealmUser.class)
                        .equalTo("followBy", true)
                        .equalTo("unFollowDate", 0)
                        .lessThan("followByUpdateTime", time - 180000L)
                        .findAll();

                if (!sureUnFollowerUserRealmResults.isEmpty()) {
                    for (RealmUser realmUser : sureUnFollowerUserRealmResults) {
                        // With time at 10:05:00 the cutoff is 10:02:00, so a follower last stamped
                        // 10:01:00 is dated here. One stamped 10:02:00 is not, since lessThan is
                        // strict.
                        realmUser.setUnFollowDate(RealmUserFactory.getCurrentDate());
                    }
                }
            }
        });
    }

    /**
     * Must run after updateCurrentUnFollowerUser has committed. That pass selects users with
     * followBy true, and once this pass clears the flag those users never get an unfollow date.
     */
    public static void updateRelation(Realm mRealm) {
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Uses the same three-minute window as updateCurrentUnFollowerUser, so both passes
                // agree on which stamps are stale.
                long outOfDateTime = getCurrentDate() - 180000L;

                // update follow by
                RealmResults<RealmUser> outOfDateFollowByRealmResults = realm.where(RealmUser.class)
                        .equalTo("followBy", true)
                        .lessThan("followByUpdateTime", outOfDateTime)
                        .findAll();

                if (!outOfDateFollowByRealmResults.isEmpty()) {
                    for (RealmUser realmUser : outOfDateFollowByRealmResults) {
                        // Cleared users drop out of this query on later runs, since it selects
                        // only users with followBy true.
                        realmUser.setFollowBy(false);
                        realmUser.setFollowByCreateTime(0L);
                    }
                }

                // update follow
                RealmResults<RealmUser> outOfDateFollowRealmResults = realm.where(RealmUser.class)
                        .equalTo("following", true)
                        .lessThan("followingUpdateTime", outOfDateTime)
                        .findAll();

                if (!outOfDateFollowRealmResults.isEmpty()) {
                    for (RealmUser realmUser : outOfDateFollowRealmResults) {
                        realmUser.setFollowing(false);
                        realmUser.setFollowingCreateTime(0L);
                    }
                }
            }
        });

    }

}
