/*
 * Turns a millisecond timestamp into text relative to now.
 */
package com.prilanor.padgram.util;

import android.text.format.DateUtils;

/**
 * Formats a timestamp relative to the current time
 *
 */
public class TimeFormatter {

    public static CharSequence formatRelativeTime(long timestamp) {

        long now = System.currentTimeMillis();
        // Within one minute either side, including slightly future times, gives "just now"; beyond
        // that DateUtils builds a relative span with minute resolution and numeric date flags.
        boolean showRelative = Math.abs(now - timestamp) > DateUtils.MINUTE_IN_MILLIS;

        CharSequence relativeWhen = !showRelative
                ? "just now"
                : DateUtils.getRelativeTimeSpanString(
                    timestamp,
                    now,
                    DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);

        return relativeWhen;
    }

}
