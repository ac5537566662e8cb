/*
 * Stores account briefs in one preferences file, each as JSON under its own user id, plus two
 * fixed keys that hold the current and master user ids. The in-memory currentUser and masterUser
 * are loaded lazily from those keys and are reset by switching, removing or clearing accounts. The
 * first account set becomes the master when none exists. Removing the master clears everything,
 * while removing the current account selects another stored one. switchUser passes the master and
 * current names to GetxManager as credentials.
 */
package com.tornedex.getxuicomponent.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tornedex.getxapi.GetxManager;
import com.tornedex.getxapi.api.ApiCall;
import com.tornedex.getxapi.api.ResponseCallback;
import com.tornedex.getxapi.models.GxError;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxapi.models.responses.EmptyResponse;

import java.util.ArrayList;
import java.util.Map;

public class UserManager {
	
	public interface UserActionCallback {
		public void onSuccess(String userId);
		
		public void onError(GxError error);
	}

	/**
	 * The singleton is built from the first context passed in; contexts passed later are ignored.
	 */
	private static UserManager instance;
	/**
	 * HTML escaping is off, so characters such as < and & stay literal in the stored JSON.
	 */
	private Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private GxUserBrief currentUser, masterUser;
	private SharedPreferences prefs;

	private UserManager(Context context) {
		prefs = context.getSharedPreferences("GETX_COMPONENT_USER_MANAGER", Context.MODE_PRIVATE);
	}

	public static UserManager getInstance(Context context) {
		if (instance == null) {
			instance = new UserManager(context);
		}

		return instance;
	}

	public void setCurrentUser(GxUserBrief currentUser) {
		this.currentUser = currentUser;
		if (currentUser != null) {
			saveCurrentUserId(currentUser.userId);
			saveUser(currentUser);
		}
		// The first account set becomes the master; passing null clears only the in-memory field,
		// and the stored ids stay.
		if (getMasterUser() == null) {
			updateMasterUser(currentUser);
		}
	}

	public void setMasterUser(GxUserBrief masterUser) {
		if (masterUser != null) {
			updateMasterUser(masterUser);
		}
	}

	private void saveMasterUserId(String masterUserId) {
		if (TextUtils.isEmpty(masterUserId))
			return;
		// Empty ids are skipped, so these setters never blank a stored id.
		prefs.edit().putString("GETX_COMPONENT_MASTER_USER", masterUserId).apply();
	}

	private void saveCurrentUserId(String userId) {
		if (TextUtils.isEmpty(userId))
			return;
		prefs.edit().putString("GETX_COMPONENT_CURRENT_USER", userId).apply();
	}

	private void saveUser(GxUserBrief userBrief) {
		if (userBrief == null || TextUtils.isEmpty(userBrief.userId)) return;
		// The user id is the preference key, so saving the same id again overwrites the earlier
		// brief.
		prefs.edit().putString(userBrief.userId, gson.toJson(userBrief)).apply();
	}
	
	private void removeUserById(String userId) {
		if (TextUtils.isEmpty(userId))
			return;
		prefs.edit().remove(userId).apply();
	}

	public ArrayList<GxUserBrief> getAllUsers() {
		Map<String, ?> allPrefs = prefs.getAll();
		if (allPrefs == null) {
			return null;
		}
		ArrayList<GxUserBrief> users = new ArrayList<>();
		String key, value;
		for (Map.Entry<String, ?> entry : allPrefs.entrySet()) {
			key = entry.getKey();
			
			// Every key except the two id keys is read as a stored user brief held as a string.
			if (TextUtils.equals(key, "GETX_COMPONENT_CURRENT_USER") || TextUtils.equals(key, "GETX_COMPONENT_MASTER_USER"))
				continue;
			
			value = (String) entry.getValue();
			if (TextUtils.isEmpty(value)) continue;
			users.add(gson.fromJson(value, GxUserBrief.class));
		}

		return users;
	}
	
	public void updateMasterUser(GxUserBrief userBrief) {
		if (userBrief == null || TextUtils.isEmpty(userBrief.userId)) return;
		masterUser = userBrief;
		saveMasterUserId(masterUser.userId);
	}

	public GxUserBrief getMasterUser() {
		if (masterUser == null) {
			String masterUserId = prefs.getString("GETX_COMPONENT_MASTER_USER", "");
			// When nothing is stored, masterUser stays null and is looked up again on the next
			// call.
			masterUser = gson.fromJson(prefs.getString(masterUserId, ""), GxUserBrief.class);
		}
		return masterUser;
	}
	
	public void updateCurrentUserInfo(String username, String profilePicUrl, String fullname, String mediaCount, String followerCount,
			String followingCount, boolean isPrivate) {
		currentUser = getCurrentUser();
		if (currentUser == null) return;
		currentUser.username = username;
		currentUser.profilePicUrl = profilePicUrl;
		currentUser.fullname = fullname;
		// Counts must be decimal strings; for example, "1500" becomes 1500. A non-number throws
		// NumberFormatException: the fields set above stay changed in memory, but nothing is
		// written.
		currentUser.mediaCount = Integer.parseInt(mediaCount);
		currentUser.followerCount = Integer.parseInt(followerCount);
		currentUser.followingCount = Integer.parseInt(followingCount);
		currentUser.isPrivate = isPrivate;
		
		// Written under the user's own id key, the same way saveUser stores it.
		prefs.edit().putString(currentUser.userId, gson.toJson(currentUser)).apply();
	}

	public GxUserBrief getCurrentUser() {
		if (currentUser == null) {
			String currentUserId = prefs.getString("GETX_COMPONENT_CURRENT_USER", "");
			if (TextUtils.isEmpty(currentUserId))
				return null;
			currentUser = gson.fromJson(prefs.getString(currentUserId, ""), GxUserBrief.class);
		}
		return currentUser;
	}

	public boolean switchUser(String userId) {
		if (TextUtils.isEmpty(userId))
			return false;

		// currentUser is replaced even when the load fails. The stored id and credentials change
		// only on success. The master is loaded from preferences when not yet in memory.
		currentUser = loadUser(userId);
		if (currentUser != null) {
			saveCurrentUserId(userId);
			GxUserBrief master = getMasterUser();
			// The credentials pair the master account with the account just selected.
			GetxManager.getInstance(null).updateCredential(master.userId, master.username, currentUser.userId, currentUser.username);
			return true;
		}
		return false;
	}
	
	public String selectDefaultUser() {
		ArrayList<GxUserBrief> allUsers = getAllUsers();
		String defProfile = null;
		if (allUsers != null && !allUsers.isEmpty()) {
			// The first user in the map's iteration order becomes current. With no users,
			// switchUser(null) returns false and this method returns null.
			defProfile = allUsers.get(0).userId + "";
		}
		switchUser(defProfile);
		return defProfile;
	}

	public GxUserBrief loadUser(String userId) {
		if (TextUtils.isEmpty(userId))
			return null;

		String userString = prefs.getString(userId, "");
		if (!TextUtils.isEmpty(userString)) {
			return gson.fromJson(userString, GxUserBrief.class);
		}
		return null;
	}

	public boolean removeUser(String userId) {
		removeUserById(userId);
		// Removing the master account signs out every linked account
		if (isMasterUser(userId)) {
			logout();
			return true;
		} else if (TextUtils.equals(userId, prefs.getString("GETX_COMPONENT_CURRENT_USER", ""))) {
			currentUser = null;
			prefs.edit().remove("GETX_COMPONENT_CURRENT_USER").apply();
			selectDefaultUser();
		}
		// Returns true only when the master was removed and every account was cleared.
		return false;
	}
	
	public void unfollowUser(Context context, final String userId, final UserActionCallback callback) {
		GetxManager manager = GetxManager.getInstance(context);
		// The server disconnect happens first, and the local account is removed only after it
		// succeeds.
		manager.disconnect(userId, getMasterUser().userId, new ResponseCallback<EmptyResponse>() {
			@Override
			public void onSuccess(EmptyResponse response, ApiCall call) {
				removeUser(userId);
				if (callback != null)
					callback.onSuccess(userId);
			}

			@Override
			public void onError(GxError error, ApiCall call) {
				if (callback != null)
					callback.onError(error);
			}
		});
	}
	
	public void logout() {
		clearAllUsers();
	}

	public void clearAllUsers() {
		masterUser = null;
		currentUser = null;
		// Removes every key, including all stored briefs and both id keys.
		prefs.edit().clear().apply();
	}
	
	public boolean isMasterUser(String userId) {
		// Uses the stored master id, so the master brief need not be loaded or still present.
		return TextUtils.equals(userId, prefs.getString("GETX_COMPONENT_MASTER_USER", ""));
	}
}
