package com.prilanor.padgram.callback;

/**
 * onSelectionCleared receives the count held before clearing, not zero; onSelectionChanged gets
 * the new total.
 */
public interface SelectionListener {
    /**
     * The selection is updated
     *
     * @param position position of the listview item.
     * @param count    count of total items selected.
     */
    public void onSelectionChanged(final int position, final int count);

    /**
     * All selection is cleared
     *
     * @param count old count of total items selected.
     */
    public void onSelectionCleared(final int position, final int count);
}
