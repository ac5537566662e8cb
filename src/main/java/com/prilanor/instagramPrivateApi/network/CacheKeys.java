/*
 * Builds cache keys scoped to the logged-in account: each key is the given id, "_" and the current
 * user id, memoised in a static map under the module name joined to the id. The per-feed helpers
 * only choose the module prefix passed to cachedKey.
 */
package com.prilanor.instagramPrivateApi.network;

import android.text.TextUtils;

import com.prilanor.instagramPrivateApi.api.SessionManager;

import java.util.HashMap;

public class CacheKeys {

    /**
     * Reads the session on every call, for example key "123" with current user id "42" gives
     * "123_42".
     */
    public static String buildKey(String key) {
        return key + "_" + SessionManager.getInstance().getCurrentUserId();
    }

    /**
     * Nothing in this class removes entries, so a later lookup returns the key built first, with
     * the user id current at that time.
     */
    public static HashMap<String, String> keyCache = new HashMap<>();

    /**
     * The module name only separates memo entries and is not in the returned string, so different
     * modules with the same id yield equal keys.
     */
    public static String cachedKey(String moudle, String key) {
        String cakedKey = keyCache.get(moudle + key);
        // Both a missing entry and an empty one lead to a rebuild that overwrites the slot.
        if (TextUtils.isEmpty(cakedKey)) {
            cakedKey = buildKey(key);
            keyCache.put(moudle + key, cakedKey);
        }
        return cakedKey;
    }

    public static String timelineKey(String id) {
        return cachedKey("timeline", id);
    }

    public static String followingKey(String id) {
        return cachedKey("following", id);
    }

    public static String followersKey(String id) {
        return cachedKey("followers", id);
    }

    public static String userFeedKey(String id) {
        return cachedKey("userFeed", id);
    }

    public static String popularKey(String id) {
        return cachedKey("poplar", id);
    }

    public static String searchUserKey(String id) {
        return cachedKey("search_user", id);
    }

    public static String tagFeedKey(String id) {
        return cachedKey("tagfeed", id);
    }

    public static String likedFeedKey(String id) {
        return cachedKey("liked_feed", id);
    }
}
