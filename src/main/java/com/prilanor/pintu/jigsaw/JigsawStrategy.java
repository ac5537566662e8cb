/*
 * Base class for jigsaw layout strategies, which share an index order array and a piece-transform
 * builder. Subclasses supply the scaling rule, the position clamping and the layout, drawing and
 * touch handling. The constructor sizes the order array from how many images are currently
 * selected. buildMatrix combines the subclass scale with the layout's per-slot scale, rotation and
 * offset to place each piece bitmap.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilanor.pintu.view.Point2;

public abstract class JigsawStrategy {
    /**
     * Filled by initOrder with indices in descending order, one per selected image.
     */
    protected int[] order;

    public JigsawStrategy(Context context) {
        this.initOrder(context);
    }

    /**
     * Fills order with count-1 down to 0, so a count of 3 gives {2, 1, 0}. A count of 0 gives an
     * empty array, and the loop returns at once.
     */
    private void initOrder(Context context) {
        int count = JigsawSelection.getInstance().countSelected(context);
        this.order = new int[count];
        for (int j = 0; ; ++j) {
            if (j >= this.order.length) {
                return;
            }
            this.order[j] = (-1 + (this.order.length - j));
        }
    }

    protected abstract float computeScale(float widthRatio, float heightRatio);

    public abstract int getPieceCount();

    public abstract int arrange(HighlightImageView[] pieceViews, Point2 touchPoint, Bitmap[] pieceBitmaps, JigsawLayout layout);

    public abstract Bitmap loadBitmap(Resources resources, int backgroundIndex);

    public Matrix buildMatrix(int width, int height, JigsawLayout layout, int index, HighlightImageView[] pieceViews) {
        Matrix matrix = new Matrix();
        // Passes the slot-to-bitmap size ratios for width and height, and the subclass picks one
        // scale from them.
        float scale = this.computeScale(layout.pieceWidths[index] / (float) width, layout.pieceHeights[index] / (float) height);
        scale *= layout.scales[index];
        pieceViews[index].setScaleRate(scale);

        Point point = new Point();
        // Centers the scaled bitmap in its slot and then shifts it by the slot offset. For
        // example, a slot width of 200 with a bitmap width of 100 at scale 1.5 gives (200 - 150) /
        // 2 = 25, plus offsetX.
        point.x = (int) ((layout.pieceWidths[index] - width * scale) / 2.0F) + layout.offsetX[index];
        point.y = (int) ((layout.pieceHeights[index] - height * scale) / 2.0F) + layout.offsetY[index];
        Rect rect = new Rect();
        rect.set(0, 0, (int) (width * scale), (int) (height * scale));
        // rect holds the scaled bitmap size at the origin, so the subclass can clamp the position
        // against it.
        point = this.clampPosition(point, layout, index, rect);
        // Moves the bitmap center to the origin so the rotation turns about the center. Scaling
        // comes after the rotation, and the translate to the clamped point comes last.
        matrix.postTranslate(-width / 2, -height / 2);
        matrix.postRotate(layout.rotations[index]);
        matrix.postTranslate(width / 2, height / 2);
        matrix.postScale(scale, scale);
        matrix.postTranslate(point.x, point.y);
        return matrix;
    }

    protected abstract Point clampPosition(Point offset, JigsawLayout layout, int index, Rect bitmapBounds);

    public abstract RelativeLayout.LayoutParams createLayoutParams(Point2 topLeft, int width, int height);

    public abstract void draw(float maxScale, HighlightImageView[] pieceViews, Bitmap[] pieceBitmaps, JigsawLayout layout, Canvas canvas);

    public abstract void bindListener(View v, PieceTouchListener touchListener);

    public abstract void handlePiece(HighlightImageView pieceView);

    public abstract JigsawLayout getLayout();

    public abstract boolean supportsRotation();
}
