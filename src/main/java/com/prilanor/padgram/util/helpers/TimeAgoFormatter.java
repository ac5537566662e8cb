/*
 * Turns a past timestamp, given in seconds since the epoch, into a short English phrase such as "5
 * minutes" or "2 weeks". The elapsed seconds pick the unit through a chain of thresholds, and the
 * count is rounded to the nearest whole unit.
 */
package com.prilanor.padgram.util.helpers;

public class TimeAgoFormatter {

    public static String timeAgo(long time) {

        // The timestamp is in seconds, so it is scaled to milliseconds before the subtraction, and
        // the difference is scaled back to seconds.
        float delta =(float) (System.currentTimeMillis() - time * 1000) / 1000.0f;
        String ago = "Unknown time";

        // A timestamp in the future gives a negative delta and keeps the default text. So does any
        // delta at or past the last threshold.
        if (delta < 0) {
            ago = "Unknown time";
        } else if (delta < 60) { // Seconds

            ago = "seconds";
        } else if (delta < (60 * 60)) { // Minutes

            // The count is rounded, not truncated: 90 seconds gives 1.5, which rounds to 2, so the
            // result is "2 minutes".
            int minutes = (int)Math.round(delta / 60.0);
            // Deltas from 60 to 89 seconds round to 1 and use the singular form.
            if (minutes <= 1) {
                ago = minutes + " minute";
            } else {
                ago = minutes + " minutes";
            }
        } else if (delta < (24 * 60 * 60)) { // Hours

            int hours = (int) Math.round((delta / 60.0) / 60.0);
            if (hours <= 1) {
                ago = hours + " hour";
            } else {
                ago = hours + " hours";
            }
        } else if (delta < 2629743.0) { // Days

            // For example, 259200 seconds is exactly 3 days and yields "3 days".
            int days = (int) Math.round(((delta / 60.0) / 60.0) / 24.0);
            if (days <= 1) {
                ago = days + " day";
            } else {
                ago = days + " days";
            }
        } else if (delta < 18408201.0) { // Weeks

            int weeks = (int) Math.round((((delta / 60.0) / 60.0) / 24.0) / 7.0);
            if (weeks <= 1) {
                ago = weeks + " week";
            } else {
                ago = weeks + " weeks";
            }
        } else if (delta < 78892290.0) { //MonthsS

            // For example, 40000000 seconds is about 463 days; divided by 30 and rounded, that
            // gives "15 months".
            int months = (int) Math.round((((delta / 60.0) / 60.0) / 24.0) / 30.0);
            if (months <= 1) {
                ago = months + " month";
            } else {
                ago = months + " months";
            }
        }

        return ago;
    }
}
