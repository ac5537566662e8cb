// Stand-in for the Fyber offer-wall SDK (not served by any registry), under the shortened name the code calls (AdFormat).
package com.fyber.ads;

import android.content.Intent;

public enum a_2 {
    OFFER_WALL, REWARDED_VIDEO, INTERSTITIAL;

    static final String EXTRA_AD_FORMAT = "com.fyber.ads.AD_FORMAT";

    /** fromIntent(intent): the format an ad intent was made for, or null. */
    public static a_2 a(Intent intent) {
        String name = intent != null ? intent.getStringExtra(EXTRA_AD_FORMAT) : null;
        return name != null ? valueOf(name) : null;
    }
}
