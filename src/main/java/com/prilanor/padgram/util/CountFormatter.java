/*
 * Shortens counts for display: 999 stays "999", 1500 gives "1k", 999999 gives "999k" and 2345678
 * gives "2.3m".
 */
package com.prilanor.padgram.util;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class CountFormatter {

	public static String formatCount(int count) {
		int k=count/1000;
		double m= count*1.0/1000/1000;
		if(count<1000){
			return String.format("%d", count);
		}else if(m>=1){
			return String.format("%.1fm", m);
		}else{
			return String.format("%dk", k);
		}
	}
}
