package com.prilanor.padgram.callback;

/**
 * Paired callbacks: onLoadStart when loading begins, onLoadEnd when it ends.
 */
public interface LoadListener {

    /**
     * Loading started
     */
    public void onLoadStart();

    /**
     * Loading ended
     */
    public void onLoadEnd();
}
