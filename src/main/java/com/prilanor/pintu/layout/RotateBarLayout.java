package com.prilanor.pintu.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bar the rotate effect fills with its turn and mirror buttons.
 */
public class RotateBarLayout extends LinearLayout {

    public RotateBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
