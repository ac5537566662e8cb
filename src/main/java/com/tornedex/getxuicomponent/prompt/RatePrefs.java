/*
 * Stores whether the store page was just opened, in a private preferences file named Rate, through
 * one lazily created instance that keeps the application context.
 */
package com.tornedex.getxuicomponent.prompt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class RatePrefs {

    private static RatePrefs instance;
    private Context appContext;
    private SharedPreferences prefs;

    private RatePrefs(Context context) {
        appContext = context.getApplicationContext();
        prefs = openPrefs();
        // The flag is reset on the first getInstance call in each process, so a value saved before
        // a restart is never read back.
        prefs.edit().putBoolean("ISRate", false).apply();
    }

    public static RatePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new RatePrefs(context);
        }
        return instance;
    }

    public void setRated(boolean rated) {
        prefs.edit().putBoolean("ISRate", rated).apply();
        Log.d("aaa", "setRate");
    }

    public boolean isRated() {

        return prefs.getBoolean("ISRate", false);
    }

    private SharedPreferences openPrefs() {

        return appContext.getSharedPreferences("Rate", 0);
    }
}
