package com.prilanor.pintu.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A tool bar built around one seek bar (the degree and blur bars), as the effects that drive a
 * bar see it.
 */
public class GridLayout extends BaseSeekBarLayout {

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
