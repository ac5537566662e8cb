// Stand-in for the StartApp SDK's interstitial ad (the SDK is not served by any registry): it
// loads nothing and shows nothing, so the screens that hold one run without an ad.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    /** Loads an ad: none is ever ready. */
    public void a() {
    }

    /** Shows the ad on leaving through home; false, as none was shown. */
    public boolean c() {
        return false;
    }

    /** Shows the ad if one is ready. */
    public void d() {
    }
}
