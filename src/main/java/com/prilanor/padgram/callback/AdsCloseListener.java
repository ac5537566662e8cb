package com.prilanor.padgram.callback;

import android.view.View;

/**
 * Receives the ads container whose close button was clicked.
 */
public interface AdsCloseListener {

    /**
     * The close button of ads was clicked
     *
     * @param view Ads view container
     *
     */
    public void onAdsCloseButtonClicked(final View view);
}
