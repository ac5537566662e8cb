/*
 * Formats a millisecond timestamp relative to the current time.
 */
package com.prilanor.padgram.util;

import android.text.format.DateUtils;

public class RelativeTimeFormatter {

	public static CharSequence format(long timestamp) {
		long time = System.currentTimeMillis();
		// The difference is absolute, so a time up to one minute in the past or future gives "just
		// now"; beyond that the text has minute resolution.
		long diff = Math.abs(time - timestamp);
		if (diff > DateUtils.MINUTE_IN_MILLIS)
			return DateUtils.getRelativeTimeSpanString(timestamp, time,
					DateUtils.MINUTE_IN_MILLIS,
					DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
		else
			return "just now";
	}
}
