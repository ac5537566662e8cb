package com.prilanor.padgram.listener;

/**
 * States of the settings page, reported to its host.
 */
public interface PageStateListener {

    public void onPageStarted();

    public void onPageReset();

    public void onPageFinished();

    public void onPageScrolled();

    public void onPageSelected();

}
