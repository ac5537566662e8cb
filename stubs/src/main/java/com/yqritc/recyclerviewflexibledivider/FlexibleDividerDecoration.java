// Stand-in for the RecyclerView-FlexibleDivider library (not served by any registry): a divider drawn after each row but the last, with the paint the provider gives for that row.
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);
    }

    protected final PaintProvider paintProvider;

    protected FlexibleDividerDecoration(PaintProvider paintProvider) {
        this.paintProvider = paintProvider;
    }

    /** The row's adapter position, or NO_POSITION when it has no divider (unknown or last). */
    protected int dividedPosition(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1) {
            return RecyclerView.NO_POSITION;
        }
        return position;
    }
}
