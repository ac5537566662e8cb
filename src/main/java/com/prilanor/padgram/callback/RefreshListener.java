package com.prilanor.padgram.callback;

/**
 * Callback to refresh the implementer's UI; it receives no arguments.
 */
public interface RefreshListener {

    /**
     * Refresh the target UI
     */

    public void onRefresh();

}
