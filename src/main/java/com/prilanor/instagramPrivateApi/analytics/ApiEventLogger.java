/*
 * Looks up an analytics event name for a request URL by testing it against a fixed, ordered list
 * of endpoint patterns. It then sends a MobclickAgent event whose attributes record success or,
 * for failures, the error code and message. init must run before any logging so that the shared
 * static context is set. Through logSuccess and logFailure, URLs that match no pattern are never
 * reported.
 */
package com.prilanor.instagramPrivateApi.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns request URLs into analytics event names and reports success or failure through
 * MobclickAgent. All calls share the static context that init keeps.
 */
public class ApiEventLogger {
    /**
     * Stays null until init runs, so it is passed to every MobclickAgent call from then on.
     */
    private static Context context;

    public static void init(Context appContext) {
        // Keeps the application context rather than the one passed in, so a static field never
        // holds on to a short-lived Activity.
        context = appContext.getApplicationContext();
    }

    /**
     * Untracked or empty URLs give a null name, and the event is then dropped without any report.
     */
    public static void logSuccess(final String url) {
        final String eventName = getEventName(url);
        if (!TextUtils.isEmpty(eventName)) {
            logSuccessEvent(eventName);
        }
    }

    /**
     * Sends the event with whatever name it is given, without the empty check that logFailureEvent
     * makes, so callers pass a name that is already known to be valid.
     */
    public static void logSuccessEvent(final String eventName) {
        // A new map is built for each call, so calls share no attribute state.
        Map<String, String> eventAttributeMap = new HashMap<String, String>();
        eventAttributeMap.put("result", "Successful");
        MobclickAgent.onEvent(context, eventName, eventAttributeMap);
    }

    // Maps a request URL to its analytics event name, or null if the URL is not tracked
    public static String getEventName(final String url) {
        String eventName = null;
        // TextUtils.isEmpty is true for both null and "", so either input skips all patterns and
        // returns null.
        if (!TextUtils.isEmpty(url)) {
            // String.matches must match the whole URL, so every pattern starts and ends with .* to
            // allow a host prefix and a query string. The branches are tested top to bottom and
            // the first match wins, so a URL can cost up to 34 regex matches.
            if (url.matches(".*/api/v1/accounts/login/.*")) {
                eventName = "insta_api_login";
            } else if (url.matches(".*/api/v1/accounts/two_factor_login/.*")) {
                eventName = "insta_api_two_factor_login";
            } else if (url.matches(".*/api/v1/accounts/send_two_factor_login_sms/.*")) {
                eventName = "insta_api_send_two_factor_login_sms";
            } else if (url.matches(".*/api/v1/accounts/logout/.*")) {
                eventName = "insta_api_logout";
            } else if (url.matches(".*/api/v1/users/.+/info/.*")) {
                eventName = "insta_api_get_userInfoById";
            } else if (url.matches(".*/api/v1/users/search/.*")) {
                eventName = "insta_api_get_searchUser";
            } else if (url.matches(".*/api/v1/users/.+/usernameinfo/.*")) {
                eventName = "insta_api_get_userInfoByUsername";
            } else if (url.matches(".*/api/v1/feed/timeline/.*")) {
                eventName = "insta_api_get_feed_timeline";
            } else if (url.matches(".*/api/v1/media/.+/unlike/.*")) {
                eventName = "insta_api_post_unlike";
            } else if (url.matches(".*/api/v1/media/.+/like/\\?d=0&src=timeline.*")) {
                eventName = "insta_api_post_like";
            } else if (url.matches(".*/api/v1/media/.+/info/.*")) {
                eventName = "insta_api_get_mediaInfo";
            } else if (url.matches(".*/api/v1/media/.+/likers/.*")) {
                eventName = "insta_api_get_likers";
            } else if (url.matches(".*/api/v1/media/.+/comments/.*")) {
                eventName = "insta_api_get_comments";
            } else if (url.matches(".*/api/v1/media/.+/comment/bulk_delete/.*")) {
                eventName = "insta_api_post_deleteComment";
            } else if (url.matches(".*/api/v1/media/.+/comment/.*")) {
                eventName = "insta_api_post_comment";
            } else if (url.matches(".*/api/v1/friendships/create/.+/.*")) {
                eventName = "insta_api_post_createFollow";
            } else if (url.matches(".*/api/v1/friendships/destroy/.+/.*")) {
                eventName = "insta_api_post_deleteFollow";
            } else if (url.matches(".*/api/v1/friendships/show/.+/.*")) {
                eventName = "insta_api_get_userFriendships";
            } else if (url.matches(".*/api/v1/friendships/.+/followers/.*")) {
                eventName = "insta_api_get_userFollowers";
            } else if (url.matches(".*/api/v1/friendships/.+/following/.*")) {
                eventName = "insta_api_get_userFollowing";
            } else if (url.matches(".*/api/v1/tags/.+/info/.*")) {
                eventName = "insta_api_get_tagInfo";
            } else if (url.matches(".*/api/v1/tags/search/.*")) {
                eventName = "insta_api_get_searchTags";
            } else if (url.matches(".*/api/v1/usertags/.+/feed/.*")) {
                eventName = "insta_api_get_userTagsFeed";
            } else if (url.matches(".*/api/v1/discover/ayml/.*")) {
                eventName = "insta_api_get_popularUser";
            } else if (url.matches(".*/api/v1/news/.*")) {
                eventName = "insta_api_get_news";
            } else if (url.matches(".*/api/v1/friendships/block/.+/.*")) {
                eventName = "insta_api_post_block";
            } else if (url.matches(".*/api/v1/friendships/unblock/.+/.*")) {
                eventName = "insta_api_post_unblock";
            } else if (url.matches(".*/api/v1/accounts/set_private/.*")) {
                eventName = "insta_api_post_setPrivate";
            } else if (url.matches(".*/api/v1/accounts/set_public/.*")) {
                eventName = "insta_api_post_setPublic";
            } else if (url.matches(".*/api/v1/feed/user/.+/.*")) {
                eventName = "insta_api_get_userFeed";
            } else if (url.matches(".*/api/v1/feed/popular/.*")) {
                eventName = "insta_api_get_popularFeed";
            } else if (url.matches(".*/api/v1/feed/location/.+/.*")) {
                eventName = "insta_api_get_locationFeed";
            } else if (url.matches(".*/api/v1/feed/tag/.+/.*")) {
                eventName = "insta_api_get_tagFeed";
            } else if (url.matches(".*/api/v1/feed/liked/.*")) {
                eventName = "insta_api_get_likedFeed";
            }
        }

        // Null when no pattern matched, which both logging paths treat as "do not report".
        return eventName;
    }

    public static void logFailure(final String url, final String code, final String message) {
        // An untracked URL gives a null name here, and logFailureEvent's emptiness check then
        // discards the event.
        logFailureEvent(getEventName(url), code, message);
    }

    public static void logFailureEvent(final String eventName, final String code, final String message) {
        if (!TextUtils.isEmpty(eventName)) {
            Map<String, String> eventAttributeMap = new HashMap<String, String>();
            eventAttributeMap.put("result", "Failure");
            // HashMap accepts null values, so a null code or message is stored as a null attribute
            // rather than failing here.
            eventAttributeMap.put("error_code", code);
            eventAttributeMap.put("error_message", message);
            MobclickAgent.onEvent(context, eventName, eventAttributeMap);
        }
    }
}
