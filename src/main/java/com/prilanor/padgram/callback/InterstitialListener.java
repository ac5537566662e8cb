/*
 * Declares one no-argument callback, which AdManager calls on its context in its interstitial
 * branch.
 */
package com.prilanor.padgram.callback;

public interface InterstitialListener {
    public void onInterstitialClosed();
}
