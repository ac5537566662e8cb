package com.prilanor.padgram.listener;

/**
 * A page that acts when its host confirms (e.g. the download button of the profile).
 */
public interface ConfirmListener {

    public void onConfirm();

}
