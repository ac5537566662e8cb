/*
 * Keeps the collage layout and background array resource ids as constants, copied from the app's
 * R.array.
 */
package com.prilanor.pintu.drawable;

import com.prilanor.pintu.photogeeker.R;

/**
 * Array ids of the collage layouts and backgrounds.
 */
public final class ConfigIds {
    public static final int jigsaw_free_bg = R.array.jigsaw_free_bg;
    public static final int jigsaw_free_detail_detail = R.array.jigsaw_free_detail_detail;
    public static final int jigsaw_template_detail_detail = R.array.jigsaw_template_detail_detail;
    public static final int nine_patch_conf = R.array.nine_patch_conf;
}
