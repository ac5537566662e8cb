/*
 * Adapts grid item clicks to BaseGridFragment.onItemClicked and drops clicks that arrive after the
 * fragment has lost its activity. The GridView cast holds because this listener is registered only
 * on the fragment's grid.
 */
package com.prilanor.padgram.feed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final BaseGridFragment fragment;

    GridItemClickListener(BaseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> gridView, View v, int position, long id) {
        if (fragment.hasActivity()) {
            fragment.onItemClicked((GridView) gridView, v, position, id);
        }

    }

}
