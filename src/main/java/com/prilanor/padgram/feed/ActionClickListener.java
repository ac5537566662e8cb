package com.prilanor.padgram.feed;

/**
 * Forwards any click on the attached view to the fragment's performAction.
 */
class ActionClickListener implements android.view.View.OnClickListener {
    final PhotoDetailFragment fragment;

    ActionClickListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final android.view.View view) {
        fragment.performAction();
    }
}
