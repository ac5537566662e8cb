package com.prilanor.padgram.feed;

import android.view.View;

/**
 * Any click on the attached view asks the fragment to retry.
 */
class ClickDelegateListener implements View.OnClickListener {
    final PhotoDetailFragment fragment;

    ClickDelegateListener(final PhotoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.retry();
    }
}
