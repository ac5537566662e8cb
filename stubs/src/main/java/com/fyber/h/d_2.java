// Stand-in for the Fyber offer-wall SDK (not served by any registry), under the shortened name the code calls (RequestCallback).
package com.fyber.h;

import android.content.Intent;

import com.fyber.ads.a_2;

public interface d_2 {

    void onAdAvailable(Intent intent);

    void onAdNotAvailable(a_2 adFormat);

    void onRequestError(e_2 error);
}
