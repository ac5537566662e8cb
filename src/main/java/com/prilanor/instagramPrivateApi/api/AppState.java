/*
 * Holds process-wide state for the API layer: the application context and a private preferences
 * file, both set by init. init must run before getOrCreateDeviceUuid, which reads the preferences
 * without a null check. The device UUID is generated once, stored uppercase, and returned
 * unchanged until clearDeviceUuid removes it; the two generators return fresh identifiers that are
 * never stored.
 */
package com.prilanor.instagramPrivateApi.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

public class AppState {
    private static final String PREFERENCE_UUID = "com.prilanor.instagramPrivateApi/PREFERENCE_UUID";
    private static SharedPreferences prefs;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        prefs = context.getSharedPreferences("com.prilanor.instagramPrivateApi", Context.MODE_PRIVATE);
    }

    /**
     * The application context init was given; InstagramApi2 builds its client with it.
     */
    public static Context getContext() {
        return appContext;
    }


    public static String getOrCreateDeviceUuid() {
        final String existingDeviceUuid = prefs.getString(PREFERENCE_UUID, "");
        if (!TextUtils.isEmpty(existingDeviceUuid)) {
            return existingDeviceUuid;
        }
        // Runs only when no non-empty value is stored; apply writes asynchronously, but later
        // reads in this process already see the new value.
        final String newDeviceUuid = UUID.randomUUID().toString().toUpperCase(Locale.US);
        prefs.edit().putString(PREFERENCE_UUID, newDeviceUuid).apply();
        return newDeviceUuid;
    }

    public static void clearDeviceUuid() {
        if (prefs == null) {
            return;
        }
        prefs.edit().remove(PREFERENCE_UUID).apply();
    }

    public static String generateRandomHex() {
        // A 36-character UUID minus its four hyphens leaves 32 lowercase hex digits.
        String str = UUID.randomUUID().toString();
        str = str.replace("-", "");
        return str;
    }

    public static String generateUpperUuid() {
        String str = UUID.randomUUID().toString().toUpperCase(Locale.US);
        return str;
    }
}
