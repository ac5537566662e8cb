package com.tornedex.getxapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * What the GetX requests say about the app and the device.
 */
public class DeviceInfo {

    /** Set by GetxManager.configure. */
    public static String platform = "android";

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's version name, "" when unknown. */
    public static String appVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The language of the app's locale, e.g. "en". */
    public static String language(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
    }

    /** The app's package name, by which the server chooses the settings it answers with. */
    public static String nextPage(Context context) {
        return context.getPackageName();
    }
}
