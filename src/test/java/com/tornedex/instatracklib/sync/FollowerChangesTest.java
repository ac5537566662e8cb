/*
 * Checks the follower-change insights that InstaSyncManager and RealmUserFactory build over a
 * Realm for account 1004. The first test takes a follower snapshot and ages it by ten minutes. It
 * then changes the followers by logging other users in to follow or unfollow 1004, takes a second
 * snapshot, and reads the new and lost followers through UserQueries. Done turns the manager's
 * callbacks into a blocking wait. Each test clears the static manager instance first and releases
 * it at the end. A second test checks that a media sync of an account with no photos still
 * answers.
 */
package com.tornedex.instatracklib.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.prilanor.instagramPrivateApi.Module.response.ResponseFollow;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLogin;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.InstagramApi2Test;
import com.tornedex.instatracklib.model.RealmUser;
import com.tornedex.instatracklib.model.RealmUserFactory;
import com.tornedex.instatracklib.realm.RealmProvider;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Follower insights: two follower snapshots of dan (1004) through InstaSyncManager, ten minutes
 * apart, give the new and the lost followers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FollowerChangesTest {

    /**
     * Ten minutes in milliseconds, 600000: the span by which every stamp of the first snapshot is
     * moved back.
     */
    private static final long TEN_MINUTES = 10 * 60 * 1000L;

    private InstagramApi2 api;

    private static class Done implements InstaSyncManager.SyncCallback {
        boolean done;
        String error;

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onError(String errorMsg) {
            error = errorMsg;
            done = true;
        }

        /**
         * Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each time. It
         * fails if no callback came or if onError was called.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // the writes are transactions queued on the main looper
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no answer", done && error == null);
        }
    }

    /**
     * Logs in with the name and its name-based password, then follows follow or, when that is
     * null, unfollows unfollow. Exactly one of the two is expected to be non-null.
     */
    private void as(String name, String follow, String unfollow) throws Exception {
        InstagramApi2Test.Answer<ResponseLogin> login = new InstagramApi2Test.Answer<>();
        api.login(name, name + "-pass", login);
        login.await();
        InstagramApi2Test.Answer<ResponseFollow> change = new InstagramApi2Test.Answer<>();
        if (follow != null) api.follow(follow, change);
        else api.unfollow(unfollow, change);
        change.await();
    }

    private static String names(RealmResults<RealmUser> users) {
        StringBuilder names = new StringBuilder();
        for (RealmUser user : users) names.append(user.getUsername()).append(' ');
        // Returns space-separated usernames in result order, trimmed, so one user gives just the
        // name and no users give "".
        return names.toString().trim();
    }

    @Test
    public void newAndLostFollowersComeFromTwoSnapshots() throws Exception {
        InstagramApi2Test.startClient();
        api = InstagramApi2.getInstance();
        Realm.init(RuntimeEnvironment.getApplication());
        Realm realm = RealmProvider.getRealm("1004");
        // before the first snapshot no user is stored: no recent followers yet
        assertEquals(0, UserQueries.countRecentFollowers(realm));
        // an instance left by an earlier test would keep that test's realm
        ReflectionHelpers.setStaticField(InstaSyncManager.class, "instance", null);
        InstaSyncManager sync = InstaSyncManager.getInstance(api, realm, 50);

        Done first = new Done();
        sync.fetchFollowers("1004", "", 300, first);
        first.await();
        // The first snapshot stores two followers, but with no earlier snapshot none of them
        // counts as recent.
        assertEquals(2, realm.where(RealmUser.class).equalTo("followBy", true).count());
        assertEquals(0, UserQueries.countRecentFollowers(realm));
        // a refresh across a minute boundary: ben's page was stamped in the minute before
        realm.executeTransaction(r -> {
            RealmUser ben = r.where(RealmUser.class).equalTo("username", "ben").findAll().first();
            // Moves one follower's update stamp back by a minute. updateCurrentUnFollowerUser must
            // still mark no one as unfollowed, so a page stamped just before a minute boundary is
            // not read as a loss.
            ben.setFollowByUpdateTime(ben.getFollowByUpdateTime() - 60 * 1000L);
        });
        RealmUserFactory.updateCurrentUnFollowerUser(realm);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, realm.where(RealmUser.class).notEqualTo("unFollowDate", 0).count());
        // the first snapshot is taken ten minutes back
        realm.executeTransaction(r -> {
            for (RealmUser user : r.where(RealmUser.class).findAll()) {
                user.setCreateTime(user.getCreateTime() - TEN_MINUTES);
                user.setFollowByCreateTime(user.getFollowByCreateTime() - TEN_MINUTES);
                user.setFollowByUpdateTime(user.getFollowByUpdateTime() - TEN_MINUTES);
            }
        });

        // One user starts following 1004 and another stops, so the second snapshot differs from
        // the first by exactly one gain and one loss.
        as("cara", "1004", null);
        as("ben", null, "1004");
        try {
            Done second = new Done();
            sync.fetchFollowers("1004", "", 300, second);
            second.await();
            // Unfollowers are marked after the second fetch and before updateUserStats, so the
            // stats see the loss.
            RealmUserFactory.updateCurrentUnFollowerUser(realm);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("ben", names(realm.where(RealmUser.class).notEqualTo("unFollowDate", 0).findAll()));
            Done stats = new Done();
            sync.updateUserStats(stats);
            stats.await();

            assertEquals("cara", names(UserQueries.findRecentFollowers(realm)));
            assertEquals(1, UserQueries.countRecentFollowers(realm));
            assertEquals("ben", names(UserQueries.findRecentUnfollowers(realm)));
            assertEquals(1, UserQueries.countRecentUnfollowers(realm));
        } finally {
            // Undoes both follower changes on the shared server, so later tests find 1004's
            // original followers, then releases the manager.
            as("ben", "1004", null);
            as("cara", null, "1004");
            InstaSyncManager.release();
        }
    }

    @Test
    public void theMediaSyncOfAnAccountWithNoPhotosEnds() throws Exception {
        InstagramApi2Test.startClient();
        api = InstagramApi2.getInstance();
        Realm.init(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(InstaSyncManager.class, "instance", null);
        InstaSyncManager sync = InstaSyncManager.getInstance(api, RealmProvider.getRealm("178557991"), 50);
        try {
            Done media = new Done();
            // Passes only if fetchMedia calls onSuccess within the wait; an error or no answer
            // fails Done.await.
            sync.fetchMedia("178557991", media);
            media.await();
        } finally {
            InstaSyncManager.release();
        }
    }
}
