// Stand-in for the AdColony video SDK (not served by any registry), under the shortened name the code calls (AdColony): no zone ever has an ad.
package com.jirbo.adcolony;

import android.app.Activity;

public final class f {

    private static String[] zones = new String[0];

    private f() {
    }

    /** configure(activity, clientOptions, appId, zoneIds) */
    public static void a(Activity activity, String clientOptions, String appId, String... zoneIds) {
        zones = zoneIds != null ? zoneIds : new String[0];
    }

    /** resume(activity) */
    public static void a(Activity activity) {
    }

    /** pause() */
    public static void d() {
    }

    /** statusForZone(zoneId): there is no ad server, so every zone is "off". */
    public static String d(String zoneId) {
        return "off";
    }

    /**
     * addAdAvailabilityListener(listener): ads never become available, so the listener is told
     * at once that each configured zone has none.
     */
    public static void a(h listener) {
        for (String zone : zones) {
            listener.onAdColonyAdAvailabilityChange(false, zone);
        }
    }
}
