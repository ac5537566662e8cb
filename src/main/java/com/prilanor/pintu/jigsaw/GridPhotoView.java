package com.prilanor.pintu.jigsaw;

import android.content.Context;

/**
 * The photo grid's cell under the name the older picker code uses; it is ThumbnailImageView.
 */
public class GridPhotoView extends ThumbnailImageView {

    public GridPhotoView(Context context) {
        super(context);
    }
}
