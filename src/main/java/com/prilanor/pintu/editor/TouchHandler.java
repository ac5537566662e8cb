/*
 * Treats a touch-down and touch-up close together as a tap and maps the tap into photo pixels. It
 * smooths a square of pixels around that point in place with CMTProcessor, then refreshes the
 * canvas. The changed bitmap is passed to PhotoGeekerManager.
 */
package com.prilanor.pintu.editor;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.prilanor.pintu.core.CanvasController;
import com.prilanor.pintu.core.MatrixPoint;
import com.prilanor.pintu.effectlib.CMTProcessor;
import com.prilanor.pintu.photogeeker.PhotoGeekerManager;

/**
 * Spot removal by tapping: a tap smooths a small round area of the photo under the finger, and
 * each result is kept in the undo queue.
 */
public class TouchHandler implements View.OnTouchListener {
    /**
     * The smoothing radius in photo pixels; the window read around a tap reaches twice this far on
     * each side.
     */
    private static final int RADIUS = 12;

    private final CanvasController canvas;
    private float downX, downY;

    public TouchHandler(CanvasController canvas) {
        this.canvas = canvas;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY) < 10) {
            // The inverse matrix turns the screen point into a photo pixel.
            MatrixPoint p = new MatrixPoint(event.getX(), event.getY()).map(canvas.getDisplayMatrix());
            smoothAt((int) p.x, (int) p.y);
        }
        return true;
    }

    private void smoothAt(int x, int y) {
        Bitmap bitmap = canvas.getBitmap();
        // At x = 100 the window runs from 76 to 124 (48 wide); at x = 5 the left edge clamps to 0.
        int left = Math.max(0, x - 2 * RADIUS);
        int top = Math.max(0, y - 2 * RADIUS);
        int right = Math.min(bitmap.getWidth(), x + 2 * RADIUS);
        int bottom = Math.min(bitmap.getHeight(), y + 2 * RADIUS);
        int w = right - left;
        int h = bottom - top;
        // A tap off the photo leaves an empty window, and an immutable bitmap cannot take
        // setPixels, so both are skipped.
        if (w <= 0 || h <= 0 || !bitmap.isMutable()) {
            return;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, left, top, w, h);
        // The centre is given relative to the window, for example 5 - 0 = 5 when the window is
        // clamped at the left edge.
        CMTProcessor.skinSmoothPointEffect(pixels, w, h, x - left, y - top, RADIUS);
        bitmap.setPixels(pixels, 0, w, left, top, w, h);
        canvas.refresh();
        PhotoGeekerManager.getInstance().saveBitmap(bitmap, false);
    }
}
