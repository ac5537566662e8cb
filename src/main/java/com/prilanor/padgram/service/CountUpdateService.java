/*
 * Keeps live media counts for the account's subscribed tags and users, and notifies a listener as
 * each count arrives. The two Properties maps live in the application's data store, so the same
 * objects outlast this service. refreshSubscriptions rebuilds their keys from the subscriptions
 * Instagram holds, keeps the values already known, then sends one request per tag and per user.
 * The pending maps hold one key per request in flight, and refreshSubscriptions starts again only
 * when isIdle finds both empty.
 */
package com.prilanor.padgram.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.prilanor.instagramPrivateApi.Module.entity.Error;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.ResponseTag;
import com.prilanor.instagramPrivateApi.Module.response.ResponseUser;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.instagramPrivateApi.network.ApiCallback;
import com.prilanor.instagramPrivateApi.network.ApiRequest;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.callback.RefreshListener;
import com.prilanor.padgram.model.TagInfo;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.pritera.Instagram;

public class CountUpdateService extends Service {
    private final IBinder binder = new ServiceBinder(this);

    // API objects
    private InstagramApi2 apiManager;
    private SessionManager session;

    // Subscribed objects
    private Properties subscribedTags;
    /**
     * Users map user name to "userId:mediaCount"; tags map tag name to media count.
     */
    private Properties subscribedUsers;

    // Pending operations
    private Map<String, String> pendingTags;
    /**
     * Only the keys matter, since the values are always "". Each callback removes its key whether
     * the request succeeded or failed.
     */
    private Map<String, String> pendingUsers;

    private RefreshListener listener = null;

    /**
     * Returns an int flag: 1 when no tag or user request is outstanding, 0 otherwise.
     */
    public int isIdle() {
        if (pendingTags.size() <= 0 && pendingUsers.size() <= 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not used.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setListener(RefreshListener lis) {
        listener = lis;
    }

    public void refreshSubscriptions() {
        // The key set comes from the subscriptions the home menu lists (Instagram). Values already
        // in memory are kept for keys still subscribed, so earlier counts survive, and keys no
        // longer subscribed are dropped.
        if (session.getCurrentUser() != null && isIdle() != 0) {
            Properties tags = Instagram.getSharedInstagram(this).getPropSubscribedTags();
            Properties users = Instagram.getSharedInstagram(this).getPropSubscribedUsers();
            if (tags != null) {
                String key;
                // Merging into a clone leaves the source Properties unchanged and lets the shared
                // map be cleared and refilled in place, so every holder of that object sees the
                // result.
                Properties mergedTags = (Properties) tags.clone();
                Enumeration<Object> e = mergedTags.keys();
                while (e.hasMoreElements()) {
                    key = (String) e.nextElement();
                    if (subscribedTags.containsKey(key)) {
                        mergedTags.setProperty(key, subscribedTags.getProperty(key));
                    }
                }
                subscribedTags.clear();
                subscribedTags.putAll(mergedTags);
                fetchTagCounts();
            }
            if (users != null) {
                String key;
                Properties mergedUsers = (Properties) users.clone();
                Enumeration<Object> e = mergedUsers.keys();
                while (e.hasMoreElements()) {
                    key = (String) e.nextElement();
                    if (subscribedUsers.containsKey(key)) {
                        mergedUsers.setProperty(key, subscribedUsers.getProperty(key));
                    }
                }
                subscribedUsers.clear();
                subscribedUsers.putAll(mergedUsers);
                fetchUserInfo();
            }
        }
    }

    private void fetchTagCounts() {
        Enumeration<Object> e = subscribedTags.keys();
        while (e.hasMoreElements()) {
            final String key = (String) e.nextElement();
            pendingTags.put(key, "");
            apiManager.getTagInfo(key, new ApiCallback<ResponseTag>() {
                @Override
                public void onSuccess(ResponseTag data, ApiRequest request) {
                    if (data != null) {
                        TagInfo tag = new TagInfo();
                        // The count arrives as a string, is parsed as a double and is later stored
                        // cut to a long: "1234" becomes "1234".
                        tag.setMediaCount(Double.parseDouble(data.mediaCount));
                        tag.setName(key);
                        onTagFetched(key, tag);
                    } else {
                        onTagFetched(key, null);
                    }
                }

                @Override
                public void onFailure(Error error, ApiRequest request) {
                    onTagFetched(key, null);
                }
            });
        }
    }

    private void fetchUserInfo() {
        Enumeration<Object> e = subscribedUsers.keys();
        while (e.hasMoreElements()) {
            final String key = (String) e.nextElement();
            // Entries without a usable id send no request and never become pending.
            String value = subscribedUsers.getProperty(key);
            String userId = parseUserId(value);
            if (!StringUtils.isEmpty(userId)) {
                pendingUsers.put(key, "");
                apiManager.getUserInfo(userId, new ApiCallback<ResponseUser>() {
                    @Override
                    public void onSuccess(ResponseUser data, ApiRequest request) {
                        if (data != null) {
                            User user = data.user;
                            onUserFetched(key, user);
                        } else {
                            onUserFetched(key, null);
                        }
                    }

                    @Override
                    public void onFailure(Error error, ApiRequest request) {
                        onUserFetched(key, null);
                    }
                });
            }
        }
    }

    /**
     * Returns the part before ':' only when the value splits into exactly two parts. "12345:87"
     * gives "12345", while "12345" gives null, and so does "12345:", because lang3 split drops the
     * empty part.
     */
    private String parseUserId(String val) {
        String userId = null;
        if (!StringUtils.isEmpty(val)) {
            String[] split = StringUtils.split(val, ':');
            if (split != null && split.length == 2) {
                userId = split[0];
            }
        }
        return userId;
    }

    /**
     * Clears the pending key first, so the service can become idle even after a failure; only a
     * non-null result updates the value and calls the listener.
     */
    public void onTagFetched(String key, TagInfo info) {
        if (!StringUtils.isEmpty(key)) {
            pendingTags.remove(key);
        }
        if (info != null && subscribedTags != null) {
            subscribedTags.setProperty(info.getName(), String.valueOf((long) info.getMediaCount()));
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    public void onUserFetched(String key, User info) {
        if (!StringUtils.isEmpty(key)) {
            pendingUsers.remove(key);
        }
        if (info != null && subscribedUsers != null) {
            // Writes the value in the "userId:mediaCount" form that parseUserId reads, e.g. id 42
            // with 7 posts gives "42:7". The value is stored under the user name from the
            // response, not under the request key.
            String val = Long.toString(info.userId) + ":"
                    + Integer.toString(info.mediaCount);
            subscribedUsers.setProperty(info.userName, val);
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("aaa", "CountUpdateService started");
        apiManager = InstagramApi2.getInstance();
        session = SessionManager.getInstance();
        // The maps are fetched, or created, under fixed keys in the application store, so a
        // recreated service keeps the counts already gathered.
        PadgramApplication globalVariable = (PadgramApplication) getApplication();
        subscribedTags = (Properties) globalVariable.getData("subscribed_tag_realtime_data");
        if (subscribedTags == null) {
            subscribedTags = new Properties();
            globalVariable.putData("subscribed_tag_realtime_data", subscribedTags);
        }
        subscribedUsers = (Properties) globalVariable.getData("subscribed_user_realtime_data");
        if (subscribedUsers == null) {
            subscribedUsers = new Properties();
            globalVariable.putData("subscribed_user_realtime_data", subscribedUsers);
        }
        // The pending maps start empty on each creation, so a new instance is idle.
        pendingTags = new HashMap<String, String>();
        pendingUsers = new HashMap<String, String>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lets a bound client reach this service instance directly.
     */
    public class LocalBinder extends Binder {
        public CountUpdateService getService() {
            return CountUpdateService.this;
        }
    }
}
