package com.prilanor.padgram.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the gen B feeds (@android:id/list), inside a SwipeRefreshLayout and under a header
 * that hides: its scrolls are passed to those parents once nested scrolling is enabled (ListView
 * does that itself from Android 5).
 */
public class NestedScrollingListView extends ListView {

    public NestedScrollingListView(Context context) {
        super(context);
    }

    public NestedScrollingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
