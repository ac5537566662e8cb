// Stand-in for the SlideExpandableListView library (not served by any registry): the slide-expandable list adapter under its full name.
package com.tjerkw.slideexpandable.library;

import android.widget.ListAdapter;

public class SlideExpandableListAdapter extends b_2 {

    public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
        super(wrapped, toggleButtonId, expandableViewId);
    }
}
