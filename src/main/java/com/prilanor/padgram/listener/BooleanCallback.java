package com.prilanor.padgram.listener;

/**
 * A yes/no question put to a page (PhotoDetailActivity asks whether the back key may leave).
 */
public interface BooleanCallback {

    public boolean test();

}
