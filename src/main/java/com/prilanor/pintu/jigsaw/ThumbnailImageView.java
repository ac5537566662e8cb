package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.widget.ImageView;

/**
 * A square cell of the collage picker's photo grid.
 */
public class ThumbnailImageView extends ImageView {

    public ThumbnailImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
