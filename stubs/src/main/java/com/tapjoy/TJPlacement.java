// Stand-in for the Tapjoy offer-wall SDK (not served by any registry): a placement whose content requests always fail.
package com.tapjoy;

import android.content.Context;

public class TJPlacement {

    private final TJPlacementListener listener;

    public TJPlacement(Context context, String placementName, TJPlacementListener listener) {
        this.listener = listener;
    }

    /**
     * No content can be fetched without a connection, so the listener gets a request failure.
     */
    public void requestContent() {
        if (listener != null) {
            listener.onRequestFailure(this, new TJError(-1, "Tapjoy is not connected"));
        }
    }

    public boolean isContentReady() {
        return false;
    }

    public boolean isContentAvailable() {
        return false;
    }

    public void showContent() {
    }
}
