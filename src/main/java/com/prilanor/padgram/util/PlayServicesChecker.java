/*
 * Checks the com.google.android.gms package and returns a status code: 0 when installed, recent
 * enough and enabled, 1 when missing, 2 when its versionCode is below 3025100, 3 when disabled.
 * Checks run in that order, so a disabled out-of-date install reports 2.
 */
package com.prilanor.padgram.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Checks whether Google Play services is installed, up to date and enabled
 */
public class PlayServicesChecker {

    public static int checkStatus(Context context) {
        PackageManager pkgManager = context.getPackageManager();

        PackageInfo info;
        try {
            info = pkgManager.getPackageInfo("com.google.android.gms", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // play services is missing
            Logger.log("Google Play services is missing.");
            return 1;
        }

        if (info.versionCode < 3025100) {
            Logger.log("Google Play services out of date.  Requires 3025100 but found " + info.versionCode);
            return 2;
        }

        int install;
        try {
            // A second lookup reads the enabled flag; if the package is gone by then, 1 is
            // returned.
            ApplicationInfo appInfo = pkgManager.getApplicationInfo("com.google.android.gms", 0);
            install = appInfo.enabled ? 0 : 3;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log("Google Play services missing when getting application info.");
            e.printStackTrace();
            return 1;
        }

        return install;
    }
}
