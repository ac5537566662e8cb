/*
 * Submits offer purchases and task completions through GetxManager and, on success, copies the
 * returned coin count and services data into UserHelper's cached user and saves it. Each public
 * method builds its request payload from a GxUserBrief with UserHelper's converters. Results are
 * reported through an optional PurchaseCallback as the server's meta message or the error's
 * message.
 */
package com.tornedex.getxuicomponent.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tornedex.getxapi.GetxManager;
import com.tornedex.getxapi.api.ApiCall;
import com.tornedex.getxapi.api.ResponseCallback;
import com.tornedex.getxapi.models.GxError;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxReceipt;
import com.tornedex.getxapi.models.GxResourceMedia;
import com.tornedex.getxapi.models.GxResourceUser;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.GxUser;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxapi.models.responses.ResponseUpdateUser;
import com.tornedex.getxapi.models.responses.ResponseUser2;
import com.tornedex.getxuicomponent.model.GetXMedia;

public class PurchaseHelper {

	public interface PurchaseCallback {
		public void onSuccess(String msg);

		public void onFailure(String reason);
	}

	public static void purchaseOffer(final Context context,
			GxUserBrief userBrief, final GxOffer offer, String purchaseToken,
			String signature, final PurchaseCallback callback) {
		// An in-app offer needs both a token and a signature; if either is empty, the method
		// returns without calling the callback.
		if (offer.isIap() && (TextUtils.isEmpty(purchaseToken) || TextUtils.isEmpty(signature))) return;
		GetxManager manager = GetxManager.getInstance(context.getApplicationContext());
		Gson gson = new Gson();
		GxReceipt receipt = null;
		if (!TextUtils.isEmpty(signature)) {
			// The signature is parsed as a JSON receipt whenever it is present, even for offers
			// that are not in-app.
			receipt = gson.fromJson(signature, GxReceipt.class);
		}
		// This cast works because toResourceUser builds a GxResourceUser.
		final GxResourceUser resourceUser = (GxResourceUser) UserHelper.toResourceUser(userBrief);
		manager.submitOffer(offer, resourceUser, receipt, new ResponseCallback<ResponseUpdateUser>() {
			@Override
			public void onSuccess(ResponseUpdateUser response, ApiCall call) {
				if (response.user != null) {
					saveUser(response.user, context);
				}
				if (callback != null)
					callback.onSuccess(response.meta.errorMessage);
			}

			@Override
			public void onError(GxError error, ApiCall call) {
				if (callback != null)
					callback.onFailure(error.message);
			}
		});
	}

	public static void purchaseMediaOffer(final Context context,
			GxUserBrief userBrief, GetXMedia media, final GxOffer offer,
			String purchaseToken, String signature,
			final PurchaseCallback callback) {
		if (offer.isIap() && (TextUtils.isEmpty(purchaseToken) || TextUtils.isEmpty(signature))) return;
		GetxManager manager = GetxManager.getInstance(context.getApplicationContext());
		Gson gson = new Gson();
		// The initial count is the media's like count for a like offer and its comment count for
		// any other offer.
		GxResourceMedia resourceMedia = UserHelper.toResourceMedia(userBrief, media, offer.isLike());
		GxReceipt receipt = null;
		// Unlike purchaseOffer, this parses a receipt only for in-app offers.
		if (offer.isIap()) {
			receipt = gson.fromJson(signature, GxReceipt.class);
		}
		manager.submitOffer(offer, resourceMedia, receipt, new ResponseCallback<ResponseUpdateUser>() {
			@Override
			public void onSuccess(ResponseUpdateUser response, ApiCall call) {
				if (response.user != null) {
					saveUser(response.user, context);
				}
				if (callback != null)
					callback.onSuccess(response.meta.errorMessage);
			}

			@Override
			public void onError(GxError error, ApiCall call) {
				if (callback != null)
					callback.onFailure(error.message);
			}
		});
	}

	public static void completeTask(final Context context, GxTask task, GxUserBrief userBrief, final PurchaseCallback callback) {
		// Passes the given context directly, while the purchase methods pass the application
		// context.
		GetxManager manager = GetxManager.getInstance(context);
		manager.completeTask(task, UserHelper.toResourceUser(userBrief), new ResponseCallback<ResponseUser2>() {
			@Override
			public void onSuccess(ResponseUser2 response, ApiCall call) {
				if (response.user != null) {
					saveUser(response.user, context);
				}
				if (callback != null)
					callback.onSuccess(response.meta.errorMessage);
			}

			@Override
			public void onError(GxError error, ApiCall call) {
				if (callback != null)
					callback.onFailure(error.message);
			}
		});
	}

	/**
	 * Only the coin count and services data are copied; applyServices is called after servicesData
	 * is replaced, and the result is saved with the application context.
	 */
	private static void saveUser(GxUser user, Context context) {
		UserHelper.getCurrentUser().coinCount = user.coinCount;
		UserHelper.getCurrentUser().servicesData = user.servicesData;
		UserHelper.getCurrentUser().applyServices();
		UserHelper.saveCurrentUser(context.getApplicationContext());
	}
}
