/*
 * Forwards clicks on the ad close icon to the grid fragment's onAdClick hook, which does nothing
 * unless a subclass overrides it.
 */
package com.prilanor.padgram.feed;

import android.view.View;

class CloseAdClickListener implements View.OnClickListener {

    final BaseGridFragment fragment;

    CloseAdClickListener(BaseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onAdClick(v);
    }
}
