package com.startapp.android.publish.util;

import android.util.Log;

/**
 * The ad SDK's log: each line at the android.util.Log priority it gives (2 verbose ... 6 error).
 */
public class Logger {

	private static final String TAG = "startapp";

	public static void log(int priority, String message) {
		Log.println(priority, TAG, String.valueOf(message));
	}

	public static void logException(int priority, String message, RetryableException e) {
		Log.println(priority, TAG, message + " " + Log.getStackTraceString(e));
	}
}
