package com.prilanor.padgram.listener;

/**
 * Told when CountUpdateService has new counts.
 */
public interface TriggerListener {

    public void onTrigger();

}
