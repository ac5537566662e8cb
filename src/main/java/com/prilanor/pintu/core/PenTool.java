/*
 * Keeps every stroke as a Path with its Paint and redraws them all on each change. Touch points
 * are mapped through the inverse of the view's image matrix, so strokes land in photo pixels at
 * any zoom. The eraser draws with CLEAR into the layer only, so it removes strokes and never
 * reaches the photo.
 */
package com.prilanor.pintu.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Freehand drawing on a photo: strokes go into bitmap, a transparent layer the photo's size, and
 * the view shows the photo with the layer over it. The eraser rubs strokes out of the layer.
 */
public class PenTool implements View.OnTouchListener {
    /**
     * The strokes-only layer, which AppContext.applyBitmap can draw onto the photo.
     */
    public Bitmap bitmap;

    private final Bitmap photo;
    private final ImageView view;
    /**
     * paths and paints are parallel lists, and so are undone and undonePaints; each add and remove
     * acts on both so index i stays one stroke.
     */
    private final List<Path> paths = new ArrayList<Path>();
    private final List<Paint> paints = new ArrayList<Paint>();
    /**
     * The redo stack, most recently undone stroke last; a new stroke clears it.
     */
    private final List<Path> undone = new ArrayList<Path>();
    private final List<Paint> undonePaints = new ArrayList<Paint>();
    private int color = Color.RED;
    private int penWidth = 10;
    private boolean eraser;
    /**
     * The stroke being drawn; null before the first touch-down.
     */
    private Path current;

    public PenTool(ImageView view, Bitmap photo) {
        this.view = view;
        this.photo = photo;
        bitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public void setPenColor(int color) {
        this.color = color;
    }

    public void setPenWidth(int width) {
        penWidth = width;
    }

    public void setPenMode() {
        eraser = false;
    }

    public void setEraserMode() {
        eraser = true;
    }

    public void undo() {
        if (!paths.isEmpty()) {
            undone.add(paths.remove(paths.size() - 1));
            undonePaints.add(paints.remove(paints.size() - 1));
            render();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            paths.add(undone.remove(undone.size() - 1));
            paints.add(undonePaints.remove(undonePaints.size() - 1));
            render();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Matrix toPhoto = new Matrix();
        view.getImageMatrix().invert(toPhoto);
        float[] p = {event.getX(), event.getY()};
        toPhoto.mapPoints(p);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(p[0], p[1]);
                paths.add(current);
                // The paint is made now, so a change of colour, width or mode only affects later
                // strokes.
                paints.add(newPaint());
                undone.clear();
                undonePaints.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.lineTo(p[0], p[1]);
                }
                break;
        }
        // Re-rendering on every event makes the stroke follow the finger.
        render();
        return true;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(penWidth);
        paint.setColor(color);
        if (eraser) {
            // CLEAR makes the covered layer pixels transparent, which uncovers the photo under the
            // strokes.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    private void render() {
        // Starting from a transparent layer lets undo remove a stroke by drawing only the ones
        // left.
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas layer = new Canvas(bitmap);
        for (int i = 0; i < paths.size(); i++) {
            layer.drawPath(paths.get(i), paints.get(i));
        }
        // Shows a fresh copy of the photo with the layer drawn over it; the photo itself is never
        // drawn into.
        Bitmap shown = photo.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(shown).drawBitmap(bitmap, 0, 0, null);
        view.setImageBitmap(shown);
    }
}
