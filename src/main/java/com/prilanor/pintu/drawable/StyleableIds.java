package com.prilanor.pintu.drawable;

import com.prilanor.pintu.photogeeker.R;

/**
 * Attribute sets of the editor's custom views.
 */
public final class StyleableIds {
    public static final int[] DegreeBar = R.styleable.DegreeBar;
}
