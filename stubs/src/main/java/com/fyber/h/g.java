// Stand-in for the Fyber offer-wall SDK (not served by any registry), under the shortened name the code calls (RewardedVideoRequester): there is no Fyber server, so the answer is always that no ad is available.
package com.fyber.h;

import android.app.Activity;

import com.fyber.ads.a_2;

public class g {

    private final d_2 callback;

    private g(d_2 callback) {
        this.callback = callback;
    }

    /** create(callback) */
    public static g a(d_2 callback) {
        return new g(callback);
    }

    /** request(activity): asks for a rewarded video. */
    public void a(Activity activity) {
        callback.onAdNotAvailable(a_2.REWARDED_VIDEO);
    }
}
