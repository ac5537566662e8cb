package com.prilanor.padgram.listener;

/**
 * A detail page that is told when the window focus changes and when the pager moves away from it.
 */
public interface PrevNextListener {

    public void onWindowFocused();

    public void onPageLeft();

}
