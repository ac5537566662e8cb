package com.startapp.android.publish;

/**
 * Posted when an overlay wall loads: takes away the wall's progress dialog, if one is up, once
 * the page has had a moment to draw.
 */
class DelayedDismissRunnable implements Runnable {

	private final AppWallActivity activity;

	DelayedDismissRunnable(AppWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}
}
