/*
 * Loads an account's followers, following and media into its Realm through the sync manager, and
 * marks the load finished with a "loadData" preference flag. load() starts the followers and
 * following fetches together. Each success sets its flag and calls onLoadComplete, which fetches
 * media only once both flags are true, so whichever fetch finishes last starts it. A check
 * scheduled one minute later runs a separate user-stats update if the flag is still false, so
 * either path can set the flag. Fetch errors are shown through ErrorHandler.
 */
package com.prilanor.padgram.util.helpers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.tornedex.instatracklib.realm.RealmProvider;
import com.tornedex.instatracklib.sync.InstaSyncManager;

import io.realm.Realm;

public class UserInfoLoader {

    private InstagramApi2 session;
    private Activity activity;
    private String userId;
    private Realm realm;
    private InstaSyncManager tracker;
    private Boolean followersLoaded = false;
    private Boolean followingLoaded = false;
    private SharedPreferences preferences;
    public  UserInfoLoader(InstagramApi2 session, String userId, Activity activity,SharedPreferences preferences) {
        this.session = session;
        this.userId = userId;
        this.activity = activity;
        this.preferences = preferences;
        // The Realm is keyed by the account ID passed in, and the sync manager writes into it.
        realm = RealmProvider.getRealm(userId);
        Log.e("aaa","LoadUserInfo ream path" +realm.getPath());
        tracker = InstaSyncManager.getInstance(session,realm, 100);
    }


    /**
     * Must be called on a thread with a Looper, because the delayed check creates a Handler on the
     * calling thread.
     */
    public void load() {
        // The fallback check is scheduled before the fetches start, so its one-minute timer runs
        // whether or not they succeed.
        scheduleDataCheck();
        tracker.fetchFollowers(userId, "", 300, new InstaSyncManager.SyncCallback() {
            @Override
            public void onSuccess() {
                // If either fetch fails, its flag stays false. Media is then never fetched in this
                // run, and only the fallback check can set the preference.
                followersLoaded = true;
                onLoadComplete(followersLoaded,followingLoaded);
            }

            @Override
            public void onError(String message) {
                ErrorHandler.handleError(activity,message);
            }
        });
        tracker.fetchFollowing(userId, "",300, new InstaSyncManager.SyncCallback() {
            @Override
            public void onSuccess() {
                followingLoaded = true;
                onLoadComplete(followersLoaded,followingLoaded);
            }

            @Override
            public void onError(String message) {
                ErrorHandler.handleError(activity,message);
            }
        });
    }

    /**
     * Takes both current flags as arguments instead of reading the fields, and does nothing until
     * both are true.
     */
    private void onLoadComplete (boolean followerLoaded , boolean followingLoaded) {
        if(followerLoaded && followingLoaded) {
            tracker.fetchMedia(userId, new InstaSyncManager.SyncCallback() {
                @Override
                public void onSuccess() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is written three seconds after media loads, so anything
                            // reading loadData sees true only after that delay.
                            preferences.edit().putBoolean("loadData", true).apply();
                        }
                    },3000);
                }

                @Override
                public void onError(String message) {
                    ErrorHandler.handleError(activity,message);

                    Log.d("aaa","loadView Data fail");

                }
            });
        }
    }

    /**
     * Runs sixty seconds after load() and reads the loadData flag to decide whether the stats
     * update is still needed.
     */
    private void scheduleDataCheck() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("aaa", "checkdata:" + preferences.getBoolean("loadData", false));
                // While the flag is still false, it runs updateUserStats through a sync manager
                // built on a freshly obtained Realm for the same account. On success it sets the
                // flag three seconds later; errors from this update are ignored.
                if (!preferences.getBoolean("loadData", false)) {
                    Log.d("aaa", "check data check");
                    Realm realm = RealmProvider.getRealm(userId);
                    InstaSyncManager.getInstance(session, realm, 200).updateUserStats
                            (new InstaSyncManager.SyncCallback() {
                         @Override
                         public void onSuccess() {
                             Log.d("aaa", "loadView Data success");
                             new Handler().postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     preferences.edit().putBoolean("loadData", true).apply();
                                 }
                             }, 3000);
                         }

                         @Override
                         public void onError(String message) {

                         }
                     });
                }
            }
        }, 60 * 1000);
    }
}
