/*
 * Tracks which logged-in account is active and persists each account as Gson JSON in one
 * preferences file, keyed by its decimal user id, next to a marker entry holding the current id.
 * init builds the singleton and restores the marked account. switchUser and addLoggedInUser go
 * through activateUser, which sets the in-memory user and credential and notifies the listener.
 * The preferences and Gson are static but assigned in the constructor, so every other method needs
 * init to have run first.
 */
package com.prilanor.instagramPrivateApi.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.prilanor.instagramPrivateApi.Module.entity.Credential;
import com.prilanor.instagramPrivateApi.Module.entity.LoggedInUser;
import com.prilanor.instagramPrivateApi.Module.entity.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SessionManager {
    private static final String PREFERENCE_CURRENT_LOGINGED_USERID = "current_logged_user";
    private static final String PREFERENCE_LOGINGED_USER = "logged_in_user_list";
    private static SessionManager instance;
    private static SharedPreferences prefs;
    private static Gson gson;
    private User currentUser;
    private Credential currentCredential;
    private SessionListener2 listener;

    public User getCurrentUser() {
        return currentUser;
    }

    public Credential getCurrentCredential() {
        return currentCredential;
    }

    /**
     * Only the first call creates the instance, with the user last logged in as the current one,
     * and later contexts are ignored. getInstance returns null until this has run.
     */
    public static void init(Context ctx) {
        if (instance == null) {
            instance = new SessionManager(ctx);
            instance.restoreLastUser();
        }
    }

    public void setListener(SessionListener2 listener) {
        this.listener = listener;
    }

    public static SessionManager getInstance() {
        return instance;
    }

    private SessionManager(Context ctx) {
        gson = new Gson();
        prefs = ctx.getSharedPreferences(PREFERENCE_LOGINGED_USER, Context.MODE_PRIVATE);
    }

    public interface SessionListener2 {
        void onUserChanged(User user);
    }

    public void restoreLastUser() {
        // An empty or unknown stored id makes switchUser fail, which leaves no current user.
        switchUser(getCurrentUserId());
    }

    public boolean addLoggedInUser(LoggedInUser loggedUser) {
        // Only a user with a credential and a non-zero id becomes current; removeUser then writes
        // the account through saveUser, so a rejected login is neither stored nor marked current.
        boolean activated = activateUser(loggedUser);
        if (activated) {
            removeUser(loggedUser);
            String id = String.valueOf(loggedUser.user.userId);
            saveCurrentUserId(id);
        }
        return activated;
    }

    public boolean switchUser(String userId) {
        boolean activated = false;
        // A null or empty id skips loading, so activated stays false and the branch below clears
        // the session; logout relies on this by passing null.
        if (!TextUtils.isEmpty(userId)) {
            LoggedInUser loggedUser = loadUser(userId);
            activated = activateUser(loggedUser);
        }

        if (activated) {
            saveCurrentUserId(userId);
        } else {
            // remember the name of the user that is being dropped
            if (currentUser != null) {
                lastUserName = new String(currentUser.userName);
            }
            currentUser = null;
            currentCredential = null;
        }
        // The listener hears every outcome here, including a null user after a failure; on success
        // activateUser has already told it once.
        if (listener != null) {
            listener.onUserChanged(currentUser);
        }
        return activated;
    }

    public boolean activateUser(LoggedInUser loggedUser) {
        User user = loggedUser != null ? loggedUser.user : null;
        Credential credential = loggedUser != null ? loggedUser.credential : null;
        // An incomplete account leaves the current user and credential untouched and returns
        // false.
        boolean activated = user != null && user.userId != 0 && credential != null;
        if (activated) {
            this.currentCredential = credential;
            this.currentUser = user;
            if (listener != null) {
                listener.onUserChanged(currentUser);
            }
        }

        return activated;
    }


    public boolean logout() {
        // removeUserById already blanks the marker, so the explicit clear below repeats it; the
        // result is always true.
        String userId = getCurrentUserId();
        removeUserById(userId);
        clearCurrentUserId();
        switchUser(null);
        return true;
    }

    public void clearCurrentUserId() {
        saveCurrentUserId("");
    }

    public String getCurrentUserId() {
        return prefs.getString(PREFERENCE_CURRENT_LOGINGED_USERID, "");
    }

    public void saveCurrentUserId(String id) {
        prefs.edit().putString(PREFERENCE_CURRENT_LOGINGED_USERID, id).apply();
    }

    public ArrayList<LoggedInUser> getAllLoggedInUsers() {
        ArrayList<LoggedInUser> users = null;
        Map<String, ?> map = prefs.getAll();
        if (map == null) {
            return users;
        }
        users = new ArrayList<>();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            // Values are cast to String. The marker key and empty values are skipped, so the list
            // holds one decoded account per stored id.
            Map.Entry<String, String> pen = (Map.Entry<String, String>) iterator.next();
            // every entry except the current-user marker is a stored user
            if (TextUtils.equals(pen.getKey(), PREFERENCE_CURRENT_LOGINGED_USERID)) {
                continue;
            }
            String value = pen.getValue();
            if (!TextUtils.isEmpty(value)) {
                LoggedInUser user = gson.fromJson(value, LoggedInUser.class);
                users.add(user);
            }
        }
        return users;
    }

    public boolean removeUserById(String userId) {
        // Deletes the account entry and also blanks the marker, even when userId is not the
        // current one; an empty id changes nothing and returns false.
        boolean success = false;
        if (!TextUtils.isEmpty(userId)) {
            deleteUserPref(userId);
            clearCurrentUserId();
            success = true;
        }
        return success;
    }

    public boolean removeUser(LoggedInUser user) {
        boolean success = false;
        if (user == null) {
            return success;
        }
        // Stores the account through saveUser, which silently skips incomplete accounts; this
        // still returns true for any non-null argument.
        saveUser(user);
        success = true;
        return success;
    }

    public void clearAllUsers() {
        ArrayList<LoggedInUser> loggedUsers = getAllLoggedInUsers();
        if (loggedUsers == null || loggedUsers.isEmpty()) {
            return;
        }
        for (LoggedInUser loggedUser : loggedUsers) {
            removeUserById(String.valueOf(loggedUser.user.userId));
        }
        currentUser = null;
    }

    public void setCurrentUser(User user) {
        // Sets the user directly, bypassing activateUser, so neither the credential nor the
        // listener is touched.
        currentUser = user;
        if (currentUser != null) {
            lastUserName = currentUser.userName;
        }
    }

    /**
     * Name of the user most recently dropped by switchUser or set through setCurrentUser.
     */
    public String lastUserName;

    public void saveUser(LoggedInUser loggedUser) {
        if (loggedUser == null || loggedUser.user == null || loggedUser.credential == null || loggedUser.user.userId == 0)
            return;
        // For userId 42 the JSON goes under the key "42", the same key that loadUser and
        // deleteUserPref use.
        String loggerUserStr = gson.toJson(loggedUser);
        long userId = loggedUser.user.userId;
        String pId = String.valueOf(userId);
        prefs.edit().putString(pId, loggerUserStr).apply();
    }

    public void deleteUserPref(String id) {
        if (!TextUtils.isEmpty(id)) {
            prefs.edit().remove(id).apply();
        }
    }

    public LoggedInUser loadUser(String userId) {
        LoggedInUser data = null;
        if (TextUtils.isEmpty(userId)) {
            return data;
        }
        // A missing key yields the empty default, so an unknown id returns null without reaching
        // Gson.
        String str = prefs.getString(userId, "");
        if (!TextUtils.isEmpty(str)) {
            data = gson.fromJson(str, LoggedInUser.class);
        }
        return data;
    }

}
