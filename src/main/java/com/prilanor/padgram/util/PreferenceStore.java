/*
 * Package-private wrapper over the default SharedPreferences that caches its instances lazily.
 */
package com.prilanor.padgram.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class PreferenceStore {
	/**
	 * Both fields are filled from the first context passed in and reused on every later call, so
	 * all keys live in the default preferences file.
	 */
	private static SharedPreferences.Editor editor = null;
	private static SharedPreferences preferences = null;
	private static SharedPreferences.Editor getEditor(Context context) {
		if (null == editor) {
			editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		}
		return editor;
	}

	public static int getInt2(Context context, String k, int def) {
		return getPreferences(context).getInt(k, def);
	}

	public static Boolean getBoolean2(Context context, String k, Boolean def) {
		return getPreferences(context).getBoolean(k, def);
	}


	private static SharedPreferences getPreferences(Context context) {
		if (null == preferences) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return preferences;
	}

	public static void putInt2(Context context, String k, int v) {
		// One Editor is shared by every put method, and commit() writes synchronously, so each
		// call stores its change before returning.
		getEditor(context).putInt(k, v).commit();
	}

	public static void putBoolean2(Context context, String k, Boolean v) {
		getEditor(context).putBoolean(k, v).commit();
	}


	public static boolean contains2(Context context, String k) {
		return getPreferences(context).contains(k);
	}


    public static void setFlag(Context context,String k){
        getEditor(context).putBoolean(k, true).commit();
    }

}
