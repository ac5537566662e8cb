package com.prilanor.padgram.listener;

/**
 * Called by a list page on its host when a load ends, so the host stops its refresh animation.
 */
public interface CancelListener {

    public void onCancel();

}
