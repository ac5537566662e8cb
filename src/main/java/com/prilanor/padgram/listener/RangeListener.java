package com.prilanor.padgram.listener;

/**
 * Rows of a user list that need data: the friendship (onSizeChanged) or the counts
 * (onPositionChanged) of the row at position on the given page.
 */
public interface RangeListener {

    public void onSizeChanged(int page, int position);

    public void onPositionChanged(int page, int position);

}
