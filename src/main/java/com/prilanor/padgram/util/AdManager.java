/*
 * Decides when to show ads and keeps its dates and event count in the app's private
 * SharedPreferences, named after the package. Significant events count up; an immediate event at
 * five or more shows either the StartApp ad or the InterstitialListener callback and resets the
 * count. Back and home presses show the StartApp ad only once a day has passed since first use,
 * and home ads at most once a day. firstUseDate must be set, by markFirstUse or a saved value,
 * before onBackPressed or onHomePressed, since both read it.
 */
package com.prilanor.padgram.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.padgram.callback.InterstitialListener;
import com.startapp.android.publish.StartAppAd;

import java.util.Date;
import java.util.Random;

public class AdManager {
    private Context context;
    private StartAppAd startAppAd;
    private Date firstUseDate;
    private Date lastAppBrainDate;
    private int significantEventCount = 0;

    public AdManager(Context context, StartAppAd startAppAd) {
        this.context = context;
        this.startAppAd = startAppAd;
        loadState();
    }

    /**
     * Non-immediate events still count, so after four of them one immediate event reaches five and
     * shows an ad.
     */
    private void maybeShowAd(boolean immediate) {
        incrementEventCount();
        if (immediate && reachedEventThreshold()) {
            Random random = new Random();
            // nextInt(3) gives 0, 1 or 2; 0 and 2 are even, so the StartApp ad is chosen two times
            // in three.
            boolean showStartApp = random.nextInt(3) % 2 == 0 ? true : false;
            if (showStartApp) {
                showStartAppAd();
            } else {
                showInterstitial();
            }
            significantEventCount = 0;
            saveState();
        }
    }

    private void showStartAppAd() {
        if (startAppAd != null) {
            startAppAd.d();
        }
    }

    /**
     * A context that is not an InterstitialListener throws ClassCastException, which is caught, so
     * nothing happens.
     */
    private void showInterstitial() {
        try {
            if (context != null) {
                ((InterstitialListener) context).onInterstitialClosed();
            }
        } catch (Exception e) {
            // context does not implement InterstitialListener
        }
    }

    private boolean shouldShowHomeAd() {
        // lastAppBrainDate is null until onHomePressed first succeeds, so the first home ad
        // depends only on the first-use date.
        return hasOneDayPassed() && (lastAppBrainDate == null || new Date().getTime() - lastAppBrainDate.getTime() >= DateUtils.DAY_IN_MILLIS);
    }

    private boolean hasOneDayPassed() {
        return new Date().getTime() - firstUseDate.getTime() >= DateUtils.DAY_IN_MILLIS;
    }

    private boolean reachedEventThreshold() {
        return significantEventCount >= 5;
    }

    private void incrementEventCount() {
        significantEventCount++;
        saveState();
    }

    /**
     * Nothing is read unless the first-use key exists; a stored -1 means unset and leaves the
     * field null.
     */
    private void loadState() {
        context.getResources();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (prefs.contains("ADUTILS_FIRST_USE_DATE")) {
            long firstUseDateMillis = prefs.getLong("ADUTILS_FIRST_USE_DATE", -1L);
            if (-1L != firstUseDateMillis) {
                firstUseDate = new Date(firstUseDateMillis);
            }
            long lastAppBrainMillis = prefs.getLong("ADUTILS_LAST_APPBRAIN_DATE", -1L);
            if (-1L != lastAppBrainMillis) {
                lastAppBrainDate = new Date(lastAppBrainMillis);
            }
            significantEventCount = prefs.getInt("ADUTILS_SIG_EVENT_COUNT", 0);
        }
    }

    private void saveState() {
        context.getResources();
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit();
        // Null dates are written as -1, which loadState turns back into null.
        editor.putLong("ADUTILS_FIRST_USE_DATE", this.firstUseDate != null ? this.firstUseDate.getTime() : -1L);
        editor.putLong("ADUTILS_LAST_APPBRAIN_DATE", this.lastAppBrainDate != null ? this.lastAppBrainDate.getTime() : -1L);
        editor.putInt("ADUTILS_SIG_EVENT_COUNT", this.significantEventCount);
        editor.commit();
    }

    public void markFirstUse() {
        if (firstUseDate == null) {
            firstUseDate = new Date();
        }
        saveState();
    }

    public void onSignificantEvent(boolean immediate) {
        maybeShowAd(immediate);
    }

    public void onBackPressed() {
        if (hasOneDayPassed()) {
            Random random = new Random();
            // nextInt(2) is 0 or 1 and only 1 passes, so one press in two shows an ad.
            boolean showStartApp = random.nextInt(2) % 2 != 0 ? true : false;

            if (showStartApp) {
                if (startAppAd != null) {
                    startAppAd.d();
                    Analytics.logEvent("show_ads", "type", "onback");
                }
            }
        }
    }

    public boolean onHomePressed() {
        boolean result = false;
        if (shouldShowHomeAd()) {
            if (startAppAd != null) {
                result = startAppAd.c();
                Analytics.logEvent("show_ads", "type", "onhome");
            }
        }

        // The time is recorded only when c() returned true, so a failed attempt leaves the next
        // press eligible.
        if (result) {
            lastAppBrainDate = new Date();
            saveState();
        }
        return result;
    }
}
