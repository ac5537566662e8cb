/*
 * Wraps a half-transparent black view added to the crop container. setLine positions and sizes it
 * from the rectangle's edges in container pixels.
 */
package com.prilanor.pintu.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * One of the four shaded strips around the crop rectangle.
 */
public class CropLine {
    private final View view;

    public CropLine(Context context, ViewGroup container) {
        view = new View(context);
        view.setBackgroundColor(Color.argb(128, 0, 0, 0));
        // Starts at zero size, so the strip stays invisible until setLine is called.
        container.addView(view, new ViewGroup.LayoutParams(0, 0));
    }

    public void setLine(double left, double right, double top, double bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Edges given in the wrong order give a zero width or height instead of a negative one.
        params.width = (int) Math.max(0, right - left);
        params.height = (int) Math.max(0, bottom - top);
        view.setLayoutParams(params);
        view.setX((float) left);
        view.setY((float) top);
    }
}
