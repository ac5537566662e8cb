/*
 * Base for ad-loading tasks: doInBackground calls runTask, which asks the subclass to buildResult
 * and then validate it, both off the main thread. The boolean it returns reaches handleResult on
 * the main thread. handleResult marks the ad READY or UN_INITIALIZED and, on failure, copies
 * errorMessage to the ad and calls the listener. Subclasses set errorMessage during the background
 * steps and report success themselves.
 */
package com.startapp.android.publish.task;

import android.content.Context;
import android.os.AsyncTask;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.AdState;
import com.startapp.android.publish.model.AdPreferences;

public abstract class BaseAdTask extends AsyncTask<Void, Void, Boolean> {

	protected final Ad ad;
	/**
	 * Written by subclasses on the background thread and read in handleResult after the task
	 * finishes.
	 */
	protected String errorMessage = null;
	protected final AdEventListener listener;
	protected final Context context;
	protected final AdPreferences adPreferences;

	public BaseAdTask(Context context, Ad ad,
			AdPreferences adPreferences, AdEventListener listener) {
		this.context = context;
		this.ad = ad;
		this.adPreferences = adPreferences;
		this.listener = listener;
	}

	protected Boolean runTask(Void... params) {
		Object respond = buildResult();
		boolean validResult = validate(respond);
		return validResult;
	}

	/**
	 * runs in the background and performs the actual request
	 */
	protected abstract Object buildResult();

	/**
	 * handle the result in the main thread
	 */
	protected void handleResult(Boolean validResult) {
		super.onPostExecute(validResult);
		ad.setState(validResult ? AdState.READY : AdState.UN_INITIALIZED);
		if (!validResult) {
			ad.setErrorMessage(errorMessage);
			if (listener != null)
				listener.onFailedToReceiveAd(ad);
		}
	}

	/**
	 * validate the result in the background
	 */
	protected abstract boolean validate(Object result);

	@Override
	protected final Boolean doInBackground(Void... params) {
		return runTask(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleResult(result);
	}

}
