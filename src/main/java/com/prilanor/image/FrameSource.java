package com.prilanor.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The parts of a frame image for BorderDrawer: the image is cut in a 3 x 3 grid, giving the four
 * corners (clockwise from top-left), the top edge, the left edge and the middle as background.
 */
public class FrameSource {
    public Bitmap background;
    public int backgroundColor;
    public Bitmap horizontalBorder;
    public Bitmap verticalBorder;
    private Bitmap[] corners = new Bitmap[4];

    public FrameSource(Resources resources, int resId) {
        Bitmap frame = BitmapFactory.decodeResource(resources, resId);
        if (frame == null || frame.getWidth() < 3 || frame.getHeight() < 3) {
            return;
        }
        int w = frame.getWidth() / 3;
        int h = frame.getHeight() / 3;
        int right = frame.getWidth() - w;
        int bottom = frame.getHeight() - h;
        corners[0] = Bitmap.createBitmap(frame, 0, 0, w, h);
        corners[1] = Bitmap.createBitmap(frame, right, 0, w, h);
        corners[2] = Bitmap.createBitmap(frame, right, bottom, w, h);
        corners[3] = Bitmap.createBitmap(frame, 0, bottom, w, h);
        horizontalBorder = Bitmap.createBitmap(frame, w, 0, right - w, h);
        verticalBorder = Bitmap.createBitmap(frame, 0, h, w, bottom - h);
        background = Bitmap.createBitmap(frame, w, h, right - w, bottom - h);
        backgroundColor = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    /**
     * Corner 0 is top-left, 1 top-right, 2 bottom-right, 3 bottom-left.
     */
    public Bitmap getCorner(int index) {
        return corners[index];
    }

    public boolean isValid() {
        return corners[0] != null && horizontalBorder != null && verticalBorder != null;
    }
}
