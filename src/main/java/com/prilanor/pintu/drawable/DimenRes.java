package com.prilanor.pintu.drawable;

import com.prilanor.pintu.photogeeker.R;

/**
 * Dimension ids of the collage and editor screens.
 */
public final class DimenRes {
    public static final int gallary_focus_width = R.dimen.gallary_focus_width;
    public static final int jigsawSelectedImageWidth = R.dimen.jigsawSelectedImageWidth;
    public static final int jigsawSelectedWidth = R.dimen.jigsawSelectedWidth;
}
