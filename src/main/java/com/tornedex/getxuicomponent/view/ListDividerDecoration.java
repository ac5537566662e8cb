/*
 * Reserves a strip below every row in getItemOffsets and paints the divider into it in onDraw,
 * across the list's width inside its left and right padding. Both methods use height(), so the
 * space left and the area painted always match.
 */
package com.tornedex.getxuicomponent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider under every row of a vertical list: the given drawable, or the theme's list divider
 * when the resource id is 0.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public ListDividerDecoration(Context context, int dividerRes) {
        if (dividerRes != 0) {
            divider = ContextCompat.getDrawable(context, dividerRes);
        } else {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            // The theme may define no listDivider, leaving divider null; the list then gets no gap
            // and nothing is drawn.
            divider = a.getDrawable(0);
            a.recycle();
        }
    }

    private int height() {
        // At least 1 pixel, since a drawable without a set size reports an intrinsic height of -1;
        // for example -1 gives 1 and 2 gives 2.
        return divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row, the last one included, gets the bottom offset.
        outRect.set(0, 0, 0, height());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starts below the child's bottom margin, so the divider falls in the reserved strip
            // and not over the row.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + height());
            divider.draw(c);
        }
    }
}
