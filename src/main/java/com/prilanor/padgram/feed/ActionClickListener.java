package com.prilanor.padgram.feed;

/**
 * Forwards any click on the attached view to the fragment's performAction.
 */
class ActionClickListener implements android.view.View.OnClickListener {
    final PhotoDetailPhoneFragment fragment;

    ActionClickListener(final PhotoDetailPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final android.view.View view) {
        fragment.performAction();
    }
}
