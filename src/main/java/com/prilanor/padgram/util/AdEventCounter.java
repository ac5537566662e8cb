/*
 * Counts events in its own preferences file and shows a pop-up ad fragment once the count reaches
 * a remotely configured threshold. After the ad it starts counting again from zero.
 */
package com.prilanor.padgram.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.prilanor.padgram.fragment.PopAdFragment;
import com.tornedex.getxapi.SettingsManager;

public class AdEventCounter {
    private static SharedPreferences prefs;

    public static void checkAndShowAd(FragmentActivity context) {
        Context appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("AdEvent", Context.MODE_PRIVATE);
        int count = prefs.getInt("EventCount", 0);
        SettingsManager settingsManager = SettingsManager.getInstance(appContext);
        // Uses 5 when there is no banner config; a null or non-numeric actionTimes also ends at 5
        // through the catch below.
        String configInfo = "5";
        if (settingsManager.getBanner()!=null){
            configInfo = settingsManager.getBanner().actionTimes;
        }
        int config;
        try {
            config = Integer.parseInt(configInfo);
        } catch (NumberFormatException e) {
            config = 5;
            e.printStackTrace();
        }
        com.prilanor.lib.Logger.log("bbb", "config" + config);
        // the ad pops up on every config-th event
        if (count < config - 1) {
            count++;

            com.prilanor.lib.Logger.log("bbb", "count" + count);

        } else {
            try {
                PopAdFragment.newInstance().show(context.getSupportFragmentManager(), "AD");
            } catch (Exception e) {
                e.printStackTrace();
            }
            com.prilanor.lib.Logger.log("bbb", "count" + 0);
            count = 0;

        }
        prefs.edit().putInt("EventCount", count).apply();
    }

}
