/*
 * Gives every logging call in the app a target that does nothing, so there is no log output.
 * Callers still build their message strings before calling.
 */
package com.prilanor.padgram.util;

import android.annotation.SuppressLint;

/**
 * Logging is disabled; all methods do nothing.
 */
@SuppressLint("DefaultLocale")
public class Logger {

	public static void log(String logDetail) {
	}

	public static void debug(String logDetail) {
	}

	public static void logInfo(String logDetail) {
	}

	public static void logWarning(String logDetail) {
	}

	public static void logDebug(String logDetail) {
	}

	public static void logVerbose(String logDetail) {
	}
	
	public static void logError(String logDetail) {
	}

}
