/*
 * Static helpers that ask the PackageManager whether a package is present and what signature the
 * running app carries.
 */
package com.tornedex.getxapi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {

        boolean isInstalled = false;
        // A null or empty name returns false without a query. GET_UNINSTALLED_PACKAGES also counts
        // packages that were removed but whose data was kept.
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                isInstalled = false;
            }
        }

        return isInstalled;
    }

    public static String getSignature(Context context) {

        PackageManager pm = context.getPackageManager();

        PackageInfo pi = null;
        try {
            // Looks up this app's own package and returns its first signature as a character
            // string, or null if the lookup throws.
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return pi.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }
}
