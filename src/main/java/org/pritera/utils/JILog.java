package org.pritera.utils;

import android.util.Log;

/** The client's log, under one tag. */
public class JILog {

	private static final String TAG = "Instagram";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}
}
