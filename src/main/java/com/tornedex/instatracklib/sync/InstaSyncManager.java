/*
 * Pulls an account's media, likes, comments, followers and followings from the Instagram private
 * API and writes them into a Realm database. fetchMedia pages through the feed; for each stored
 * media item it starts a likers request and a paged comments request, and those run in parallel.
 * Each finished chain calls updateUserStats, which recounts the per-user totals only once the API
 * reports no calls still running. The follower and following fetchers page on their own and report
 * to their callback when they stop. All of these share one singleton instance, its Realm and its
 * running counters.
 */
package com.tornedex.instatracklib.sync;

import android.text.TextUtils;
import android.util.Log;

import com.prilanor.instagramPrivateApi.Module.entity.Comment;
import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.ResponseComments;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFeeds;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFollowers;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLikes;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.tornedex.instatracklib.model.RealmCommentFactory;
import com.tornedex.instatracklib.model.RealmLikeFactory;
import com.tornedex.instatracklib.model.RealmMediaFactory;
import com.tornedex.instatracklib.model.RealmUser;
import com.tornedex.instatracklib.model.RealmUserFactory;

import io.realm.Realm;

import java.util.ArrayList;

public class InstaSyncManager {
    private InstagramApi2 api;
    private int fetchedMediaCount;
    private int mediaLimit;
    /**
     * Running totals for the follower and following fetchers. They are compared against each
     * call's limit and are never reset in this class, so a second sync on the same instance starts
     * from the earlier total.
     */
    private int followersFetched;
    private int followingFetched;
    private Realm realm;
    /**
     * Collects every item of each non-empty page, including items past the limit: with mediaLimit
     * 5 and a first page of 12, all 12 land here but only 5 are stored and expanded.
     */
    private ArrayList<Media> mediaItems = new ArrayList<>();

    private static InstaSyncManager instance;

    /**
     * Only the first call's arguments are used; later calls return the existing manager and ignore
     * api, realm and mediaLimit until release clears it.
     */
    public static InstaSyncManager getInstance(InstagramApi2 api, Realm realm, int mediaLimit) {
        if (instance == null) {
            instance = new InstaSyncManager(api, realm, mediaLimit);
        }
        return instance;
    }

    private InstaSyncManager(InstagramApi2 api, Realm realm, int mediaLimit) {
        this.api = api;
        this.realm = realm;
        this.mediaLimit = mediaLimit;
    }

    /**
     * Needs an existing instance. It closes the shared Realm and drops the instance, so the next
     * getInstance builds a fresh manager with zeroed counters.
     */
    public static void release() {
        instance.realm.close();
        Log.e("aaa", "realse: mRealm");
        instance = null;
    }

    public void fetchMedia(final String userId, final SyncCallback callback) {
        // An empty maxId requests the first page of the feed.
        fetchMediaPage(userId, "", callback);
    }

    private void fetchMediaPage(final String userId, String maxId, final SyncCallback callback) {

        api.getUserFeed(String.valueOf(userId), maxId, new ApiCallback<ResponseFeeds>() {
            @Override
            public void onSuccess(final ResponseFeeds responseFeeds, ApiRequest apiRequest) {
                final ArrayList<Media> items = responseFeeds.items;
                // The next page is requested only after this page is processed and while the
                // limit has not been reached.
                if (items == null || items.isEmpty()) {
                    // An empty page starts no likes or comments requests, so on the last page
                    // updateUserStats has to be called here to finish the sync.
                    if (responseFeeds.moreAvailable) {
                        fetchMediaPage(userId, responseFeeds.nextMaxId, callback);
                    } else {
                        updateUserStats(callback);
                    }
                    return;
                }
                mediaItems.addAll(items);
                for (int i = 0; i < items.size(); i++) {
                    fetchedMediaCount++;
                    Media media = items.get(i);

                    // Each item is stored first; its likers and comments requests then run in
                    // parallel, and their callbacks drive the final stats update.
                    RealmMediaFactory.createRealmMediaFromInsta(media, realm);

                    fetchLikes(media, callback);

                    fetchComments(media.pk, "", callback);

                    // This return ends the loop over this page and skips the next page.
                    // fetchedMediaCount counts media from earlier calls too.
                    if (fetchedMediaCount >= mediaLimit) {
                        return;
                    }
                }
                // A non-empty last page calls nothing here; completion comes from the likes and
                // comments callbacks started above.
                if (responseFeeds.moreAvailable) {
                    fetchMediaPage(userId, responseFeeds.nextMaxId, callback);
                }
            }

            @Override
            public void onError(Error error, ApiRequest apiRequest) {
                // Each failed request reports to the same callback on its own, so one sync with
                // many media items can deliver more than one error.
                if (callback != null) {
                    callback.onError(error.message);
                }
            }
        });
    }

    // fetches the list of comments on a piece of media
    private void fetchComments(
            final String mediaId, String maxId, final SyncCallback callback) {
        api.getMediaComments(mediaId, maxId, new ApiCallback<ResponseComments>() {
            @Override
            public void onSuccess(ResponseComments responseComments, ApiRequest apiRequest) {
                ArrayList<Comment> comments = responseComments.comments;
                RealmCommentFactory.addCommentListToRealm(realm, mediaId, comments);

                if (responseComments.hasMoreComments) {
                    fetchComments(mediaId, responseComments.nextMaxId, callback);
                } else {
                    updateUserStats(callback);
                }
            }

            @Override
            public void onError(Error error, ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onError(error.message);
                }
            }
        });
    }

    // fetches the list of users who liked a piece of media
    private void fetchLikes(final Media media, final SyncCallback callback) {
        api.getMediaLikers(media.pk, new ApiCallback<ResponseLikes>() {
            @Override
            public void onSuccess(ResponseLikes responseLikes, ApiRequest apiRequest) {
                ArrayList<User> users = responseLikes.users;
                RealmLikeFactory.addLikerToRealm(realm, media, users);

                updateUserStats(callback);

            }

            @Override
            public void onError(Error error, ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onError(error.message);
                }
            }
        });
    }

    /**
     * Is called after every finished comments or likes chain. It does nothing unless
     * getRunningCallCount is zero, so the callback fires only from a call made when the API
     * reports no requests in flight. The comment, like and view counts are recomputed before
     * updateRelation, in one background transaction. The callback's onSuccess comes after that
     * transaction commits, and a failed transaction reaches onError as its localized message.
     */
    public void updateUserStats(final SyncCallback callback) {
        int runningTaskCount = api.getRunningCallCount();
        Log.d("aaa", "runningTaskCount:" + runningTaskCount);
        if (runningTaskCount == 0) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmUserFactory.updateAllUserCommentCount(realm);
                    RealmUserFactory.updateAllUserLikeCount(realm);
                    RealmUserFactory.updateAllUserViewCount(realm);
                    RealmUserFactory.updateRelation(realm);
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    if (callback != null) {
                        callback.onError(error.getLocalizedMessage());
                    }
                }
            });
        }
    }

    /**
     * Pages through the account's followers, marking each one as followBy, until the server gives
     * no next cursor or the running total reaches limit.
     */
    public void fetchFollowers(final String userId, String maxId, final int limit,
                               final SyncCallback callback) {
        api.getFollowers(userId, maxId, new ApiCallback<ResponseFollowers>() {
            @Override
            public void onSuccess(ResponseFollowers responseFollowers, ApiRequest apiRequest) {
                followersFetched = followersFetched + responseFollowers.users.size();

                final ArrayList<User> users = responseFollowers.users;

                // The write runs in the background, and the next page request or the onSuccess
                // below does not wait for it to commit.
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        for (User user : users) {
                            RealmUser realmUser = RealmUserFactory.createRealmUserFromInsta(realm, user);
                            realmUser.setFollowBy(true);
                            realmUser.setFollowByUpdateTime(RealmUserFactory.getCurrentDate());

                            // followByCreateTime keeps the first time the user was seen following,
                            // while followByUpdateTime is refreshed on every sync.
                            if (realmUser.getFollowByCreateTime() == 0) {
                                realmUser.setFollowByCreateTime(RealmUserFactory.getCurrentDate());
                            }

                            realm.copyToRealmOrUpdate(realmUser);

                        }
                    }
                });
                // With limit 200 and pages of 100, the first page leaves the total at 100, which
                // is under 200, so a second page is fetched. After it the total is 200, which is
                // not under the limit, and onSuccess fires.
                if (TextUtils.isEmpty(responseFollowers.nextMaxId)) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (followersFetched < limit) {
                    fetchFollowers(userId, responseFollowers.nextMaxId, limit, callback);
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onError(Error error, ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onError(error.message);
                }
            }
        });

    }

    /**
     * Works like fetchFollowers but sets the following flags. It continues only while the
     * response's bigList is true and the total is under limit; it does not check nextMaxId.
     */
    public void fetchFollowing(final String userId, String maxId, final int limit,
                               final SyncCallback callback) {

        api.getFollowing(userId, maxId, new ApiCallback<ResponseFollowers>() {
            @Override
            public void onSuccess(ResponseFollowers responseFollowers, ApiRequest apiRequest) {

                followingFetched = followingFetched + responseFollowers.users.size();
                final ArrayList<User> users = responseFollowers.users;

                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {

                        for (User user : users) {
                            RealmUser realmUser = RealmUserFactory.createRealmUserFromInsta(realm, user);
                            realmUser.setFollowing(true);
                            realmUser.setFollowingUpdateTime(RealmUserFactory.getCurrentDate());
                            if (realmUser.getFollowingCreateTime() == 0) {
                                realmUser.setFollowingCreateTime(RealmUserFactory.getCurrentDate());
                            }
                            realm.copyToRealmOrUpdate(realmUser);
                        }
                    }
                });

                if (responseFollowers.bigList && followingFetched < limit) {
                    fetchFollowing(userId, responseFollowers.nextMaxId, limit, callback);
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onError(Error error, ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onError(error.message);
                }
            }
        });

    }

    /**
     * Receives the final outcome of a sync, or an error message from any failed request or
     * transaction.
     */
    public interface SyncCallback {
        void onSuccess();

        void onError(String errorMsg);

    }
}
