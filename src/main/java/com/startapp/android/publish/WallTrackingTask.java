package com.startapp.android.publish;

import android.os.AsyncTask;

import com.startapp.android.publish.network.RequestSender;
import com.startapp.android.publish.util.Logger;
import com.startapp.android.publish.util.RetryableException;

/**
 * Tells the ad server, in the background, that the wall was shown: a request to the wall page's
 * tracking URL, whose answer is not read.
 */
class WallTrackingTask extends AsyncTask<Void, Void, Boolean> {

	private final AppWallActivity activity;
	private final String tracking;

	WallTrackingTask(AppWallActivity activity, String tracking) {
		this.activity = activity;
		this.tracking = tracking;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			return RequestSender.sendNoResult(activity, tracking, null);
		} catch (RetryableException e) {
			Logger.logException(6, "AppWallActivity::tracking failed", e);
			return false;
		}
	}
}
