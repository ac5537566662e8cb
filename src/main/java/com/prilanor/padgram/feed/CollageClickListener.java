/*
 * Forwards collage button clicks to the grid fragment's onCollageClick hook; the base hook is
 * empty, so a subclass supplies the action.
 */
package com.prilanor.padgram.feed;

import android.view.View;

class CollageClickListener implements View.OnClickListener {

    final BaseGridFragment fragment;

    CollageClickListener(BaseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCollageClick(v);
    }
}
