/*
 * Keeps the signed-in GxUser in memory and in shared preferences as Gson JSON, and wraps
 * GetxManager calls that refresh that user, link an account to a master, load settings and load
 * tasks. getCurrentUser falls back to the stored copy, so setAppContext must be called before the
 * first read while nothing is in memory. A successful link or refresh replaces the cached user and
 * saves it at once. The converters turn a GxUserBrief, and optionally a GetXMedia, into the
 * resource objects that request calls send.
 */
package com.tornedex.getxuicomponent.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tornedex.getxapi.GetxManager;
import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.api.ApiCall;
import com.tornedex.getxapi.api.ResponseCallback;
import com.tornedex.getxapi.models.GxError;
import com.tornedex.getxapi.models.GxResourceMedia;
import com.tornedex.getxapi.models.GxResourceUser;
import com.tornedex.getxapi.models.GxSetting;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.GxUser;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxapi.models.GxUserName;
import com.tornedex.getxapi.models.responses.ResponseGetTask;
import com.tornedex.getxapi.models.responses.ResponseGetUser;
import com.tornedex.getxapi.models.responses.ResponseSetting;
import com.tornedex.getxapi.models.responses.ResponseUserInfo;
import com.tornedex.getxuicomponent.model.GetXMedia;

import java.util.ArrayList;

import p.OfferWallHandler;

abstract public class UserHelper {
	
	private static GxUser currentUser;
	
	private static Context appContext;
	/**
	 * Set to false when a link starts, true when it succeeds and false again when it fails.
	 */
	public static boolean syncing = true;
	/**
	 * Task list from the last successful fetchTasks; null until then.
	 */
	public static ArrayList<GxTask> tasks;
	
	public interface UserCallback<T> {
		public void onSuccess(T result);
		
		public void onError(String error);
	}
	
	public static void setAppContext(Context context) {
		appContext = context;
	}
	
	public static GxUser getCurrentUser() {
		// When nothing is stored, each call returns a new empty GxUser that is not kept in
		// currentUser.
		return currentUser == null ? loadCurrentUser(appContext) : currentUser;
	}
	
	public static void saveCurrentUser(Context context) {
		Gson gson = new Gson();
		// Nothing is written while no user is cached in memory.
		if (currentUser != null)
			context.getSharedPreferences("GetXP_SP_NAME_MASTER_USER_INFO", Context.MODE_PRIVATE)
					.edit().putString("GetXP_KEY_NAME_MASTER_USER_INFO", gson.toJson(currentUser))
					.apply();
	}
	
	private static GxUser loadCurrentUser(Context context) {
		Gson gson = new Gson();
		
		String userString = context.getSharedPreferences("GetXP_SP_NAME_MASTER_USER_INFO", Context.MODE_PRIVATE)
				.getString("GetXP_KEY_NAME_MASTER_USER_INFO", "");
		GxUser user;
		if (!TextUtils.isEmpty(userString)) {
			user = gson.fromJson(userString, GxUser.class);
			currentUser = user;
		} else {
			user = new GxUser();
		}
		
		return user;
	}

	public static void fetchUserInfo(final Context context, String userId, final UserCallback<SettingsManager> callback) {
		GetxManager manager = GetxManager.getInstance(context);
		manager.getSettingsForMaster(userId, new ResponseCallback<ResponseSetting>() {
			@Override
			public void onSuccess(ResponseSetting response, ApiCall call) {
				// The success callback runs only for a non-null response. Errors go to onError.
				if (response != null) {
					GxSetting setting = response.setting;
					// The setting is stored in the SettingsManager singleton, and the callback
					// receives that singleton rather than the raw setting.
					SettingsManager.getInstance(context).setSettings(setting);
					if (callback != null)
						callback.onSuccess(SettingsManager.getInstance(context));
				}
			}

			@Override
			public void onError(GxError error, ApiCall call) {
				if (callback != null)
					callback.onError(error.message);
			}
		});
	}
	
	public static void linkMasterAccount(final Context context, GxUserBrief masterUser, final GxUserBrief userBrief, final UserCallback<GxUser> callback) {
		// Returns without calling the callback when the brief or its id is missing.
		if (userBrief == null || TextUtils.isEmpty(userBrief.userId)) {
			return;
		}
		// Appending "" makes the master id a string, so a null id becomes "null".
		userBrief.masterId = masterUser.userId + "";
		
		syncing = false;
		GetxManager manager = GetxManager.getInstance(context.getApplicationContext());
		
		manager.login(masterUser.userId + "", masterUser.username, userBrief, new ResponseCallback<ResponseGetUser>() {
			@Override
			public void onSuccess(ResponseGetUser response, ApiCall call) {
				syncing = true;
				if (response.user != null) {
					currentUser = response.user;
					saveCurrentUser(context);
				}
				if (callback != null)
					callback.onSuccess(response.user);
			}

			@Override
			public void onError(GxError error, ApiCall call) {
				syncing = false;
				if (callback != null) {
					callback.onError(error.message);
				}
			}
		});
	}
	
	public static void refreshCurrentUser(final Context context, String userId, final UserCallback<GxUser> callback) {
		GetxManager manager = GetxManager.getInstance(context);
		manager.getUserInfo(userId, new ResponseCallback<ResponseUserInfo>() {
			@Override
			public void onSuccess(ResponseUserInfo response, ApiCall call) {
				if (response.user != null) {
					currentUser = response.user;
					saveCurrentUser(context);
				}
				// Passes getCurrentUser, so when the response has no user the callback gets the
				// user already cached or stored.
				if (callback != null)
					callback.onSuccess(getCurrentUser());
			}

			@Override
			public void onError(GxError error, ApiCall call) {
				if (callback != null)
					callback.onError(error.message);
			}
		});
	}

	public static boolean fetchTasks(Context context, String userId, final UserCallback<ArrayList<GxTask>> callback) {
		GetxManager manager = GetxManager.getInstance(context);
		manager.getUserTasks(userId, new ResponseCallback<ResponseGetTask>() {
			@Override
			public void onSuccess(ResponseGetTask response, ApiCall call) {
				// Replaces the shared list with whatever the response holds, including null.
				tasks = response.tasks;
				if (callback != null)
					callback.onSuccess(tasks);
			}

			@Override
			public void onError(GxError error, ApiCall call) {
				if (callback != null)
					callback.onError(error.message);
			}
		});
		// Always returns true; the request's result arrives only through the callback.
		return true;
	}

	public static GxUserName toResourceUser(GxUserBrief userBrief) {
		GxResourceUser resourceUser = new GxResourceUser();
		resourceUser.userId = userBrief.userId;
		resourceUser.username = userBrief.username;
		resourceUser.fullName = userBrief.fullname;
		resourceUser.profilePicUrl = userBrief.profilePicUrl;

		// The profile picture URL fills all three image sizes.
		resourceUser.imageThumb = userBrief.profilePicUrl;
		resourceUser.imageLow = userBrief.profilePicUrl;
		resourceUser.imageHigh = userBrief.profilePicUrl;

		// The follower count is sent as a decimal string; for example, 120 becomes "120".
		resourceUser.initialCount = String.valueOf(userBrief.followerCount);

		return resourceUser;
	}

	public static GxResourceMedia toResourceMedia(GxUserBrief userBrief, GetXMedia media, boolean isLike) {
		GxResourceMedia resourceMedia = new GxResourceMedia();
		resourceMedia.fullName = userBrief.fullname;
		resourceMedia.username = userBrief.username;
		resourceMedia.profilePicUrl = userBrief.profilePicUrl;
		resourceMedia.userId = userBrief.userId;

		resourceMedia.imageHigh = media.getImageHigh();
		resourceMedia.imageLow = media.getImageLow();
		resourceMedia.imageThumb = media.getImageThumb();

		resourceMedia.mediaId = media.getMediaId();
		resourceMedia.mediaType = media.getMediaType();

		// For example, a like offer on media with 12 likes sends "12".
		resourceMedia.initialCount = String.valueOf(isLike ? media.getLikeCount() : media.getCommentCount());

		return resourceMedia;
	}
	
	public static void releaseOfferWall(Context context, String publisherId) {
		OfferWallHandler.release();
	}
}
