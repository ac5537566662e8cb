package com.prilanor.padgram.callback;

/**
 * A row of a user grid needs data: onSelectionChanged asks for its relationship and
 * onSelectionCleared for its counts.
 */
public interface SelectionListener {
    /**
     * The row needs its relationship.
     *
     * @param page     page of the grid the row is on.
     * @param position position of the row.
     */
    public void onSelectionChanged(final int page, final int position);

    /**
     * The row needs its counts.
     *
     * @param page     page of the grid the row is on.
     * @param position position of the row.
     */
    public void onSelectionCleared(final int page, final int position);
}
