/*
 * Keeps a static list of activities so that all of them can be finished at once; callers push
 * activities in and remove them again.
 */
package com.prilanor.padgram.util;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {
	/**
	 * Duplicates are allowed, and finishAll leaves the entries in the list, so only remove takes
	 * an entry out.
	 */
	private static ArrayList<Activity> activities = new ArrayList<Activity>();

	public static void push(Activity activity) {
		if (activity != null) {
			if (activities == null) {
				activities = new ArrayList<Activity>();
			}
			activities.add(activity);
		}
	}

	public static void remove(Activity activity) {
		if (activity != null && activities != null && !activities.isEmpty()) {
			activities.remove(activity);
		}
	}

	public static void finishAll() {
		if (activities != null && !activities.isEmpty()) {
			for (Activity activity : activities) {
				activity.finish();
			}
		}
	}
}
