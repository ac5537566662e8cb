/*
 * Broadcast receiver that passes every intent to AppStorage.handleMediaEvent, which reacts only to
 * media unmounting.
 */
package com.prilanor.pintu.drawable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaUnmountReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppStorage.handleMediaEvent(context, intent);
	}
}
