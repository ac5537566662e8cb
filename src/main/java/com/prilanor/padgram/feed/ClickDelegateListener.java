package com.prilanor.padgram.feed;

import android.view.View;

/**
 * Any click on the attached view asks the fragment to retry.
 */
class ClickDelegateListener implements View.OnClickListener {
    final MediaFragment fragment;

    ClickDelegateListener(final MediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        fragment.retry();
    }
}
