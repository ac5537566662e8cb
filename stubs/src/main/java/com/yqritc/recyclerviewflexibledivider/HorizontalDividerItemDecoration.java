// Stand-in for the RecyclerView-FlexibleDivider library (not served by any registry): a line under each row, as thick as the paint's stroke, across the list's width.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder.paintProvider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = dividedPosition(parent, view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, (int) Math.ceil(paintProvider.dividerPaint(position, parent).getStrokeWidth()));
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = dividedPosition(parent, child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Paint paint = paintProvider.dividerPaint(position, parent);
            float y = child.getBottom() + child.getTranslationY() + paint.getStrokeWidth() / 2;
            canvas.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, paint);
        }
    }

    public static class Builder {

        private PaintProvider paintProvider;

        public Builder(Context context) {
        }

        public Builder paintProvider(PaintProvider provider) {
            this.paintProvider = provider;
            return this;
        }

        /**
         * With no paint provider set, the provider stays null but is still called for each divided
         * row; the library instead falls back to the theme's android:listDivider drawable, read
         * through the context given to Builder.
         */
        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
