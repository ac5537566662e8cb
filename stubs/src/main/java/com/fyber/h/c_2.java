// Stand-in for the Fyber offer-wall SDK (not served by any registry), under the shortened name the code calls (OfferWallRequester): there is no Fyber server, so the answer is always that no ad is available.
package com.fyber.h;

import android.app.Activity;

import com.fyber.ads.a_2;

public class c_2 {

    private final d_2 callback;

    private c_2(d_2 callback) {
        this.callback = callback;
    }

    /** create(callback) */
    public static c_2 a(d_2 callback) {
        return new c_2(callback);
    }

    /** request(activity): asks for an offer wall. */
    public void a(Activity activity) {
        callback.onAdNotAvailable(a_2.OFFER_WALL);
    }
}
