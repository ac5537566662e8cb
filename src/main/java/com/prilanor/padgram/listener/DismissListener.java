package com.prilanor.padgram.listener;

/**
 * Called on the page that stays shown once the pager has settled (see TaskScheduler).
 */
public interface DismissListener {

    public void onDismiss();

}
