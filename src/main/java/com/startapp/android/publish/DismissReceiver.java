/*
 * Marks the activity given through setActivity as closed and finishes it on any broadcast
 * delivered here, since onReceive does not check the intent's action.
 */
package com.startapp.android.publish;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes an overlay wall when the broadcast com.startapp.android.publish.DISMISS_ACTIVITY comes.
 */
public class DismissReceiver extends BroadcastReceiver {

	private AppWallActivity activity;

	public void setActivity(AppWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Null until setActivity is called, so a broadcast that arrives earlier does nothing.
		if (activity != null) {
			activity.closed = true;
			activity.finish();
		}
	}
}
