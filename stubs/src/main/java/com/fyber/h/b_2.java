// Stand-in for the Fyber offer-wall SDK (not served by any registry), under the shortened name the code calls (InterstitialRequester): there is no Fyber server, so the answer is always that no ad is available.
package com.fyber.h;

import android.app.Activity;

import com.fyber.ads.a_2;

public class b_2 {

    private final d_2 callback;

    private b_2(d_2 callback) {
        this.callback = callback;
    }

    /** create(callback) */
    public static b_2 a(d_2 callback) {
        return new b_2(callback);
    }

    /** request(activity): asks for an interstitial. */
    public void a(Activity activity) {
        callback.onAdNotAvailable(a_2.INTERSTITIAL);
    }
}
