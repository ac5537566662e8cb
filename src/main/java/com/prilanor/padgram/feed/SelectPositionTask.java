/*
 * Deferred selection posted by BaseGridFragment.scrollToItem; when run, it jumps the grid to the
 * stored position without smooth scrolling.
 */
package com.prilanor.padgram.feed;

class SelectPositionTask implements Runnable {

    final BaseGridFragment fragment;
    private final int position;

    SelectPositionTask(BaseGridFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {

        fragment.gridView.setSelection(position);
    }

}
