/*
 * Keeps two flags, whether an offer was clicked and whether the follow-up hint was already shown,
 * in a private preferences file named Hint, through one lazily created instance that holds the
 * application context. Both flags are reset to false when that instance is built, so they last
 * only for the current process run.
 */
package com.tornedex.getxuicomponent.prompt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class HintPrefs {

    private static HintPrefs instance;
    private Context appContext;
    private SharedPreferences prefs;

    private HintPrefs(Context context) {
        appContext = context.getApplicationContext();
        prefs = openPrefs();
        // Resetting here means a value saved before a restart is never read back.
        prefs.edit().putBoolean("ISHint", false).apply();
        prefs.edit().putBoolean("ISClick", false).apply();
    }

    public static HintPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new HintPrefs(context);
        }
        return instance;
    }

    public void setHinted(boolean hinted) {
        prefs.edit().putBoolean("ISHint", hinted).apply();
    }

    public void setClicked(boolean clicked) {
        prefs.edit().putBoolean("ISClick", clicked).apply();
        Log.d("aaa", "setClick");
    }

    public boolean isClicked() {

        return prefs.getBoolean("ISClick", false);
    }

    public boolean isHinted() {

        return prefs.getBoolean("ISHint", false);
    }

    private SharedPreferences openPrefs() {

        return appContext.getSharedPreferences("Hint", 0);
    }
}
