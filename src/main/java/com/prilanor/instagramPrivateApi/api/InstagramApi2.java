/*
 * Each public method turns its arguments into query values or a multipart body for one method of
 * the Retrofit interface Api, then hands the call to enqueue. enqueue counts the call as running,
 * wraps it in a CallCancelable that goes back to the caller, and routes Retrofit's outcome through
 * CallHandler to the caller's ApiCallback, or to the shared one when none is given. Paged reads
 * send a cursor and a rank token built from the current user id and the device uuid. Writes send
 * sessionParts. Password and security-code logins both go through signIn, which points the cookie
 * jar at the new account before the request and registers the user with SessionManager once it
 * succeeds.
 */
package com.prilanor.instagramPrivateApi.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.prilanor.instagramPrivateApi.Module.NameValue;
import com.prilanor.instagramPrivateApi.Module.entity.Credential;
import com.prilanor.instagramPrivateApi.Module.entity.LoggedInUser;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.BaseResponse;
import com.prilanor.instagramPrivateApi.Module.response.ResponseComment;
import com.prilanor.instagramPrivateApi.Module.response.ResponseComments;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFeeds;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFollow;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFollowers;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFriendship;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLikes;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLogin;
import com.prilanor.instagramPrivateApi.Module.response.ResponseSearchUser;
import com.prilanor.instagramPrivateApi.Module.response.ResponseTag;
import com.prilanor.instagramPrivateApi.Module.response.ResponseTwoFactorLogin;
import com.prilanor.instagramPrivateApi.Module.response.ResponseUser;
import com.prilanor.instagramPrivateApi.Module.response.ResponseUserGroups;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.instagramPrivateApi.network.CallCancelable;
import com.prilanor.instagramPrivateApi.network.CallHandler;
import com.prilanor.instagramPrivateApi.network2.AccountStore;
import com.prilanor.padgram.util.ServerSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The private API client the screens share: the Retrofit Api over AccountStore's client, every
 * answer handed through CallHandler to an ApiCallback. It keeps the cookie set in use on the
 * current SessionManager user's, so each account sends its own session. AppState.init and
 * SessionManager.init must have run.
 */
public class InstagramApi2 implements SessionManager.SessionListener2 {

    /**
     * Fallback base handed to ServerSettings.url together with the key igp; the string it returns
     * becomes baseUrl.
     */
    private static final String BASE_URL = "https://i.instagram.com/";
    /**
     * Created on the first getInstance call; the synchronized method keeps that to one instance.
     */
    private static InstagramApi2 instance;

    private final Api api;
    /**
     * Kept so signIn can ask the cookie jar which cookies apply to this host once a login has
     * answered.
     */
    private final HttpUrl baseUrl;
    /**
     * Rises before each call is enqueued and falls in whichever Retrofit callback ends it, so it
     * counts calls still without an answer.
     */
    private final AtomicInteger runningCalls = new AtomicInteger();
    /**
     * Takes the answers of calls made without a callback of their own.
     */
    private ApiCallback callback;

    /**
     * Synchronized so two first callers cannot build two clients, each of which would register
     * itself as the session listener.
     */
    public static synchronized InstagramApi2 getInstance() {
        if (instance == null) {
            instance = new InstagramApi2();
        }
        return instance;
    }

    private InstagramApi2() {
        CallHandler.initGson();
        // HttpUrl.get throws IllegalArgumentException when the string is not an http or https URL,
        // so a bad setting fails here at construction.
        baseUrl = HttpUrl.get(ServerSettings.url("igp", BASE_URL));
        // The Gson converter turns each answer body into the response type that the Api method
        // declares.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(AccountStore.getClient(AppState.getContext(), false))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
        SessionManager session = SessionManager.getInstance();
        // The listener is set first so later user switches reach onUserChanged. The direct call
        // after it makes the cookie set match the user who is already current at startup.
        session.setListener(this);
        onUserChanged(session.getCurrentUser());
    }

    @Override
    public void onUserChanged(User user) {
        // With no user (null), the empty name is passed, which selects the set that belongs to no
        // account.
        AccountStore.addCookie(user == null ? "" : user.userName);
    }

    /**
     * enqueue reads this when a call is made, so replacing it only affects calls enqueued
     * afterwards.
     */
    public void setCallback(ApiCallback callback) {
        this.callback = callback;
    }

    public int getRunningCallCount() {
        return runningCalls.get();
    }

    // ---- feeds ----

    public ApiRequest getUserFeed(String userId, String maxId, ApiCallback<? super ResponseFeeds> callback) {
        // cursor makes an empty maxId and a null one mean the same thing, which is the first page.
        return enqueue(api.fetchUserFeed(userId, cursor(maxId), rankToken(), true), callback);
    }

    public ApiRequest loadFeed(String userId, String maxId, ApiCallback<? super ResponseFeeds> callback) {
        return getUserFeed(userId, maxId, callback);
    }

    public ApiRequest getTimelineFeed(String maxId, ApiCallback<? super ResponseFeeds> callback) {
        return enqueue(api.fetchTimeline(cursor(maxId), rankToken(), true), callback);
    }

    public ApiRequest getLikedFeed(String maxId, ApiCallback<? super ResponseFeeds> callback) {
        return enqueue(api.fetchLikedFeed(cursor(maxId), rankToken(), true), callback);
    }

    public ApiRequest getPopularFeed(String maxId, ApiCallback<? super ResponseFeeds> callback) {
        // The fixed first argument is passed as it stands.
        return enqueue(api.fetchPopularFeed("1", cursor(maxId), rankToken(), true), callback);
    }

    /**
     * The grid's first content before anything is searched: the popular feed.
     */
    public ApiRequest initialize(String maxId, ApiCallback<? super ResponseFeeds> callback) {
        return getPopularFeed(maxId, callback);
    }

    /**
     * The feed of a hashtag; no request for an empty one.
     */
    public ApiRequest fetchFeed(String tag, String maxId, ApiCallback<? super ResponseFeeds> callback) {
        // The callback never fires in this case, so callers must expect a null ApiRequest.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return enqueue(api.fetchTagFeed(tag, cursor(maxId), rankToken(), true), callback);
    }

    // ---- users and tags ----

    public ApiRequest getUserInfo(String userId, ApiCallback<? super ResponseUser> callback) {
        return enqueue(api.fetchUserInfo(userId), callback);
    }

    public ApiRequest searchUsers(String query, ApiCallback<? super ResponseSearchUser> callback) {
        // The search sends the query text together with the same rank token the paged reads use.
        Map<String, String> params = new HashMap<>();
        params.put("q", query);
        params.put("rank_token", rankToken());
        return enqueue(api.searchUsers(params), callback);
    }

    public ApiRequest getTagInfo(String tag, ApiCallback<? super ResponseTag> callback) {
        return enqueue(api.fetchTagInfo(tag), callback);
    }

    public ApiRequest getSuggestedUsers(ApiCallback<? super ResponseUserGroups> callback) {
        return enqueue(api.fetchSuggestedUsers(new HashMap<String, String>()), callback);
    }

    // ---- friendships ----

    public ApiRequest getFriendship(String userId, ApiCallback<? super ResponseFriendship> callback) {
        return enqueue(api.fetchFriendship(userId), callback);
    }

    public ApiRequest getFollowers(String userId, String maxId, ApiCallback<? super ResponseFollowers> callback) {
        return enqueue(api.fetchFollowers(userId, cursor(maxId), rankToken()), callback);
    }

    public ApiRequest getFollowing(String userId, String maxId, ApiCallback<? super ResponseFollowers> callback) {
        return enqueue(api.fetchFollowing(userId, cursor(maxId), rankToken()), callback);
    }

    public ApiRequest follow(String userId, ApiCallback<? super ResponseFollow> callback) {
        // Body: user_id, then _uuid, then _csrftoken when the session has one.
        return enqueue(api.followUser(userId, AccountStore.buildMultipart(sessionParts("user_id", userId))), callback);
    }

    public ApiRequest followUser(String userId, ApiCallback<? super ResponseFollow> callback) {
        return follow(userId, callback);
    }

    public ApiRequest unfollow(String userId, ApiCallback<? super ResponseFollow> callback) {
        // Same body as follow; only the Api method differs.
        return enqueue(api.unfollowUser(userId, AccountStore.buildMultipart(sessionParts("user_id", userId))), callback);
    }

    public ApiRequest unfollowUser(String userId, ApiCallback<? super ResponseFollow> callback) {
        return unfollow(userId, callback);
    }

    // ---- media ----

    public ApiRequest getMediaLikers(String mediaId, ApiCallback<? super ResponseLikes> callback) {
        return enqueue(api.fetchMediaLikers(mediaId, new HashMap<String, String>()), callback);
    }

    public ApiRequest getMediaComments(String mediaId, String maxId, ApiCallback<? super ResponseComments> callback) {
        // Only the cursor is sent; there is no rank token, unlike the feeds.
        return enqueue(api.fetchMediaComments(mediaId, cursor(maxId)), callback);
    }

    public ApiRequest getComments(String mediaId, String maxId, ApiCallback<? super ResponseComments> callback) {
        return getMediaComments(mediaId, maxId, callback);
    }

    public ApiRequest loadComments(String mediaId, String maxId, ApiCallback<? super ResponseComments> callback) {
        return getMediaComments(mediaId, maxId, callback);
    }

    public ApiRequest like(String mediaId, ApiCallback<? super BaseResponse> callback) {
        // Body: media_id, then _uuid, then _csrftoken when present; unlike builds the same body.
        return enqueue(api.likeMedia(mediaId, AccountStore.buildMultipart(sessionParts("media_id", mediaId))), callback);
    }

    public ApiRequest likeMedia(String mediaId, ApiCallback<? super BaseResponse> callback) {
        return like(mediaId, callback);
    }

    public ApiRequest unlike(String mediaId, ApiCallback<? super BaseResponse> callback) {
        return enqueue(api.unlikeMedia(mediaId, AccountStore.buildMultipart(sessionParts("media_id", mediaId))), callback);
    }

    public ApiRequest unlikeMedia(String mediaId, ApiCallback<? super BaseResponse> callback) {
        return unlike(mediaId, callback);
    }

    public ApiRequest postComment(String mediaId, String userId, String text, ApiCallback<? super ResponseComment> callback) {
        // Parts are ordered comment_text, _uuid, _csrftoken if any, and then _uid, which is
        // appended last.
        ArrayList<NameValue> parts = sessionParts("comment_text", text);
        parts.add(new NameValue("_uid", userId));
        return enqueue(api.commentOnMedia(mediaId, AccountStore.buildMultipart(parts)), callback);
    }

    public ApiRequest deleteComment(String mediaId, String commentId, String userId, ApiCallback<? super ResponseComment> callback) {
        // One comment id per call is placed in comment_ids_to_delete.
        ArrayList<NameValue> parts = sessionParts("comment_ids_to_delete", commentId);
        parts.add(new NameValue("_uid", userId));
        return enqueue(api.deleteComments(mediaId, AccountStore.buildMultipart(parts)), callback);
    }

    // ---- login ----

    /**
     * Logs in with a password. The session cookies the answer sets are kept under username; when
     * the login fails the current user's set is taken up again. A security-code request arrives
     * as an Error whose baseResponse is a ResponseLogin with twoFactorRequired.
     */
    public ApiRequest login(String username, String password, ApiCallback<? super ResponseLogin> callback) {
        // There is no _csrftoken here; the body is built directly rather than through
        // sessionParts.
        ArrayList<NameValue> parts = new ArrayList<>();
        parts.add(new NameValue("username", username));
        parts.add(new NameValue("password", password));
        parts.add(new NameValue("device_id", AppState.getOrCreateDeviceUuid()));
        parts.add(new NameValue("login_attempt_count", "0"));
        return signIn(username, api.login(AccountStore.buildMultipart(parts)), callback);
    }

    public ApiRequest twoFactorLogin(String username, String code, String identifier,
                                     ApiCallback<? super ResponseTwoFactorLogin> callback) {
        // The identifier comes from the two_factor_info of the failed password login that asked
        // for a code.
        ArrayList<NameValue> parts = new ArrayList<>();
        parts.add(new NameValue("username", username));
        parts.add(new NameValue("verification_code", code));
        parts.add(new NameValue("two_factor_identifier", identifier));
        parts.add(new NameValue("device_id", AppState.getOrCreateDeviceUuid()));
        return signIn(username, api.twoFactorLogin(AccountStore.buildMultipart(parts)), callback);
    }

    /**
     * On success the user is stored and made current in SessionManager, with the csrftoken cookie
     * as its credential, before the callback hears of it.
     */
    private <T extends ResponseLogin> ApiRequest signIn(String username, Call<T> call, final ApiCallback<? super T> callback) {
        // The switch happens before the request, so the cookies the login answer sets land in this
        // account's set. Locale.US keeps the lowering locale-independent: "Alice" always becomes
        // "alice", even on a device whose default locale lowers letters differently.
        AccountStore.addCookie(username.toLowerCase(Locale.US));
        return enqueue(call, new ApiCallback<T>() {
            @Override
            public void onSuccess(T result, ApiRequest request) {
                LoggedInUser loggedIn = new LoggedInUser();
                loggedIn.user = result.loggedInUser;
                loggedIn.credential = new Credential();
                // If several cookies are named csrftoken, the last one wins. If none is, csrfToken
                // stays unset, and sessionParts will then leave _csrftoken out.
                for (Cookie cookie : AccountStore.getCookieJar().loadForRequest(baseUrl)) {
                    if (cookie.name().equals("csrftoken")) {
                        loggedIn.credential.csrfToken = cookie.value();
                    }
                }
                SessionManager.getInstance().addLoggedInUser(loggedIn);
                if (callback != null) {
                    // onResult rather than onSuccess, so a successor set by ApiCallback.handOver
                    // gets the answer instead.
                    callback.onResult(result, request);
                }
            }

            @Override
            public void onFailure(com.prilanor.instagramPrivateApi.Module.entity.Error error, ApiRequest request) {
                onUserChanged(SessionManager.getInstance().getCurrentUser());
                if (callback != null) {
                    // onResult dispatches the Error to onFailure, or to a handed-over successor.
                    callback.onResult(error, request);
                }
            }
        }, new CallHandler.ResponseParser() {
            @Override
            public BaseResponse parse(String error) {
                // The error body is read as a ResponseLogin, which yields the twoFactorRequired
                // and twoFactorInfo that LoginPresenter checks.
                return new Gson().fromJson(error, ResponseLogin.class);
            }
        });
    }

    // ---- plumbing ----

    private ApiRequest enqueue(Call<?> call, ApiCallback<?> callback) {
        // Ordinary calls pass no parser.
        return enqueue(call, callback, null);
    }

    @SuppressWarnings("unchecked")
    private <T> ApiRequest enqueue(Call<T> call, ApiCallback<?> callback, final CallHandler.ResponseParser parser) {
        // The target is fixed now, so a later setCallback does not redirect this call.
        final ApiCallback target = callback != null ? callback : this.callback;
        final ApiRequest request = new CallCancelable(call);
        // The count rises before enqueue, so a quick answer can never bring it below zero.
        runningCalls.incrementAndGet();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                runningCalls.decrementAndGet();
                CallHandler.handleResponse(call, response, target, request, null, parser);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                runningCalls.decrementAndGet();
                CallHandler.handleFailure(call, t, target, request);
            }
        });
        return request;
    }

    /**
     * The body parts every write carries: the given one, the device and the session's csrftoken.
     */
    private ArrayList<NameValue> sessionParts(String name, String value) {
        // Order: the given part, _uuid, then _csrftoken when a credential with a token exists.
        // Logged out, the list holds two parts.
        ArrayList<NameValue> parts = new ArrayList<>();
        parts.add(new NameValue(name, value));
        parts.add(new NameValue("_uuid", AppState.getOrCreateDeviceUuid()));
        Credential credential = SessionManager.getInstance().getCurrentCredential();
        if (credential != null && credential.csrfToken != null) {
            parts.add(new NameValue("_csrftoken", credential.csrfToken));
        }
        return parts;
    }

    private static String cursor(String maxId) {
        // Both null and "" become null.
        return TextUtils.isEmpty(maxId) ? null : maxId;
    }

    private static String rankToken() {
        // For example, user id 123 and device uuid abc give "123_abc".
        return SessionManager.getInstance().getCurrentUserId() + "_" + AppState.getOrCreateDeviceUuid();
    }
}
