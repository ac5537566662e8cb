/*
 * Opens the app's store page and, on the next resume, reports whether more than 15 seconds passed
 * while the user was away. openStore sets the RatePrefs flag, onPause records when the activity
 * left, and onResume consumes the flag and compares the two times, so the host must forward both
 * lifecycle calls.
 */
package com.tornedex.getxuicomponent.prompt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

public class RateController {

    private static RateController instance;
    private Context appContext;
    private RateListener listener;
    private long resumeTime;
    private long pauseTime;

    private RateController(Context context, RateListener listener) {
        appContext = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Each call replaces the stored instance and its listener, even if one already exists.
     */
    public static RateController create(Context context, RateListener listener) {
        instance = new RateController(context, listener);
        return instance;
    }

    public void openStore() {
        String appUrl = "https://play.google.com/store/apps/details?id=" + appContext.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
        // The store is started from the application context, which requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
        RatePrefs.getInstance(appContext).setRated(true);
    }

    public void onResume() {
        resumeTime = Calendar.getInstance().getTimeInMillis();

        if (RatePrefs.getInstance(appContext).isRated()) {
            // The flag is cleared first, so only the first resume after openStore reports.
            RatePrefs.getInstance(appContext).setRated(false);
            try {
                // A pause at 10000 ms and a resume at 28000 ms give 18000, which is over the
                // limit, so onStayedAway fires. If onPause never ran, pauseTime is 0 and the gap
                // always exceeds it.
                long time = resumeTime - pauseTime;
                // more than 15 seconds in the store counts as having stayed away
                if (time > 15000) {
                    if (listener != null) {
                        listener.onStayedAway();
                    }
                } else {
                    if (listener != null) {
                        listener.onReturnedQuickly();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause() {
        pauseTime = Calendar.getInstance().getTimeInMillis();
    }

    public interface RateListener {
        void onStayedAway();
        void onReturnedQuickly();
    }
}
