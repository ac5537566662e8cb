/*
 * Routes grid long presses to BaseGridFragment.onItemLongClicked while the fragment still has an
 * activity.
 */
package com.prilanor.padgram.feed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final BaseGridFragment fragment;

    GridItemLongClickListener(BaseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> gridView, View v, int position, long id) {
        // Returning false when detached leaves the long press unconsumed, so the grid treats it as
        // an ordinary press.
        boolean result = false;
        if (fragment.hasActivity()) {
            result = fragment.onItemLongClicked((GridView) gridView, v, position, id);
        }
        return result;
    }
}
