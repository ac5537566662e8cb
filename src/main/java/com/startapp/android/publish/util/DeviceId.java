package com.startapp.android.publish.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id for the ad server's device-id header: the Android id, or "" where there is none.
 */
public class DeviceId {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}
}
