// Stand-in for the SlideExpandableListView library (not served by any registry), under the shortened name the code calls (the slide-expandable list adapter): each row's toggle view opens or closes the row's expandable view, one row open at a time.
package com.tjerkw.slideexpandable.library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.BitSet;

public class b_2 extends e {

    private final int toggleButtonId;
    private final int expandableViewId;
    /** Which rows are open, by position, so a recycled row view shows its own state. */
    private final BitSet openItems = new BitSet();
    private View lastOpen;
    private int lastOpenPosition = -1;

    public b_2(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
        super(wrapped);
        this.toggleButtonId = toggleButtonId;
        this.expandableViewId = expandableViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = wrapped.getView(position, convertView, parent);
        enableFor(row, position);
        return row;
    }

    /** getExpandToggleButton(row) */
    public View a(View row) {
        return row.findViewById(toggleButtonId);
    }

    /** setAnimationDuration(ms): rows open and close at once here, so there is nothing to time. */
    public void a(int duration) {
    }

    /** collapseLastOpen(): closes the open row; false when none was open. */
    public boolean c() {
        if (lastOpenPosition < 0) {
            return false;
        }
        if (lastOpen != null) {
            lastOpen.setVisibility(View.GONE);
        }
        openItems.clear(lastOpenPosition);
        lastOpen = null;
        lastOpenPosition = -1;
        return true;
    }

    private void enableFor(View row, final int position) {
        View toggle = a(row);
        final View target = row.findViewById(expandableViewId);
        if (toggle == null || target == null) {
            return;
        }
        if (target == lastOpen && position != lastOpenPosition) {
            // The open row's view was reused for another row.
            lastOpen = null;
        }
        if (position == lastOpenPosition) {
            lastOpen = target;
        }
        target.setVisibility(openItems.get(position) ? View.VISIBLE : View.GONE);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target.getVisibility() == View.VISIBLE) {
                    c();
                } else {
                    c();
                    target.setVisibility(View.VISIBLE);
                    openItems.set(position);
                    lastOpen = target;
                    lastOpenPosition = position;
                }
            }
        });
    }
}
