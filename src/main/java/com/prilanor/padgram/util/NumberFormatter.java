/*
 * Shortens counts: below 1000 as is, below a million as whole thousands (1999 gives 1k), from a
 * million with one decimal (1500000 gives 1.5m).
 */
package com.prilanor.padgram.util;

public class NumberFormatter {

    public static String formatCount(int count) {
        int divisor = 1000;

        int k = count / divisor;
        double dDivisor = divisor * 1.0d;
        double m = ((double) count * 1.0d) / dDivisor / dDivisor;

        if (count < 1000) {
            return String.format("%d", count);
        } else if (m >= 1) {
            return String.format("%.1fm", m);
        } else {
            return String.format("%dk", k);
        }
    }
}
