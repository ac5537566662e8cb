package com.prilanor.padgram.listener;

/**
 * Actions the settings page asks its host to start.
 */
public interface PageStateListener {

    public void onAboutRequested();

    public void onFaqRequested();

    public void onMoreAppsRequested();

    public void onCreatePatternRequested();

    public void onRemovePatternRequested();

}
