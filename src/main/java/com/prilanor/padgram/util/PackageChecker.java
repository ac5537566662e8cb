/*
 * Reports whether any installed package name ends with one of the given strings.
 */
package com.prilanor.padgram.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackageChecker {

    public static boolean hasAnyInstalled(Context context, String[] packages) {
        final PackageManager pm = context.getPackageManager();
        //get a list of installed apps.
        List<PackageInfo> packs = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        for (PackageInfo pi : packs) {
            for (String packageName : packages) {
                // Matching is by suffix, so "app" matches both "com.example.app" and
                // "com.example.myapp". The first hit returns true, and an empty array gives false.
                if (pi.packageName.endsWith(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

}
