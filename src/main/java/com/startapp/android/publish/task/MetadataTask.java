/*
 * Downloads app wall configuration in the background, saves it through AdDefaults on the main
 * thread, then calls the callback. The callback runs whether or not the request succeeded, so
 * callers can continue either way; only a successful request saves anything.
 */
package com.startapp.android.publish.task;

import android.content.Context;
import android.os.AsyncTask;

import com.startapp.android.publish.model.AdDefaults;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.AppWallConfig;
import com.startapp.android.publish.model.DefaultAdRequest;
import com.startapp.android.publish.network.RequestSender;
import com.startapp.android.publish.util.Logger;
import com.startapp.android.publish.util.RetryableException;

public class MetadataTask extends AsyncTask<Void, Void, Boolean> {

	private final Context context;
	private final Callback callback;
	private final AdPreferences adPreferences;
	/**
	 * Written by runTask off the main thread and read in handleResult, which AsyncTask runs after
	 * doInBackground returns.
	 */
	private AppWallConfig metadata = null;

	public MetadataTask(Context context,
			AdPreferences adPreferences, Callback callback) {
		this.context = context;
		this.adPreferences = adPreferences;
		this.callback = callback;
	}

	protected Boolean runTask(Void... params) {
		DefaultAdRequest request = new DefaultAdRequest();
		request.fillApplicationDetails(context, adPreferences);

		try {
			metadata = (AppWallConfig) RequestSender.sendAndParse(context,
					"http://api.adserver.example/1.2/getadsmetadata", request, null,
					AppWallConfig.class);
		} catch (RetryableException ex) {
			Logger.logException(6,
					"Unable to handle GetHtmlAdService command!!!!", ex);
			// A failed request leaves metadata null and skips saving.
			return false;
		}
		return true;
	}

	/**
	 * handle the result in the main thread
	 */
	protected void handleResult(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			AdDefaults.INSTANCE.saveMetadata(context, metadata);
		}
		// Called on both outcomes, after any save has completed.
		if (callback != null) {
			callback.onFinished();
		}
	}

	@Override
	protected final Boolean doInBackground(Void... params) {
		return runTask(params);
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		handleResult(result);
	}
}
