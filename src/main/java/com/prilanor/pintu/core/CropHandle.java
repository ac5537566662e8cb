package com.prilanor.pintu.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * One corner handle of the crop rectangle, a square on the canvas. The rectangle itself (left,
 * top, right, bottom) and the size of the corner a handle grips are shared by all four.
 */
public class CropHandle {
    public static float left;
    public static float top;
    public static float right;
    public static float bottom;
    private static float handleSize;

    public float width;
    public float height;
    private final View view;

    public CropHandle(Context context, ViewGroup container, float size) {
        width = size;
        height = size;
        view = new View(context);
        view.setBackgroundColor(Color.argb(200, 255, 255, 255));
        container.addView(view, new ViewGroup.LayoutParams((int) size, (int) size));
    }

    public static void setHandleSize(float size) {
        handleSize = size;
    }

    public static float getHalfSize() {
        return handleSize / 2;
    }

    public void setPosition(float x, float y) {
        view.setX(x);
        view.setY(y);
    }

    public boolean isHit(MatrixPoint point, int tolerance) {
        float x = view.getX();
        float y = view.getY();
        return point.x >= x - tolerance && point.x <= x + width + tolerance
                && point.y >= y - tolerance && point.y <= y + height + tolerance;
    }
}
