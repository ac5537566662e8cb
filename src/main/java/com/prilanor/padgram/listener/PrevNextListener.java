package com.prilanor.padgram.listener;

/**
 * A detail page that is told when the pager moves away from it or onto it.
 */
public interface PrevNextListener {

    public void onPrevious();

    public void onNext();

}
