package com.prilanor.iap.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user has bought in the app store, as recorded on this device. The purchase flow sets
 * it; it survives restarts in the "purchase_state" prefs and is loaded by init at start.
 */
public class PurchaseState {

    private static final String PREFS = "purchase_state";

    private static Context context;

    public static boolean removeAdsPurchased = false;

    public static boolean proVersionPurchased = false;

    public static void init(Context context) {
        PurchaseState.context = context.getApplicationContext();
        SharedPreferences prefs = prefs();
        removeAdsPurchased = prefs.getBoolean("remove_ads", false);
        proVersionPurchased = prefs.getBoolean("pro_version", false);
    }

    public static void setRemoveAdsPurchased(boolean purchased) {
        removeAdsPurchased = purchased;
        if (context != null) {
            prefs().edit().putBoolean("remove_ads", purchased).commit();
        }
    }

    public static void setProVersionPurchased(boolean purchased) {
        proVersionPurchased = purchased;
        if (context != null) {
            prefs().edit().putBoolean("pro_version", purchased).commit();
        }
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
