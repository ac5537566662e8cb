/*
 * Implements the free collage style, where each photo is placed by its own image matrix and photos
 * may overlap. Hit-testing and drawing share the reverseOrder array, whose slot 0 is the frontmost
 * piece. createPieces moves a touched piece into slot 0. drawPieces paints from the last slot back
 * to slot 0, so the touched piece ends up on top.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilanor.pintu.editor.Point2D;
import com.prilanor.pintu.photogeeker.ResourceIds;

public class FreeJigsawLayout extends JigsawStyle {

    public FreeJigsawLayout(Context context) {
        super(context);
    }

    @Override
    public int getPieceCount() {
        return ResourceIds.LayoutIds.jigsaw_free_detail_detail;
    }

    public int getBackgroundResId() {
        return ResourceIds.LayoutIds.jigsaw_free_bg;
    }

    @Override
    public void attachListener(View view, JigsawTouchListener listener) {
        view.setOnTouchListener(listener);
        view.setOnLongClickListener(null);
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams(Point2D p, int w, int h) {
        // Each piece view fills its parent and is placed by its image matrix, so the point and
        // size arguments go unused.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public float computeScale(float old, float newScale) {
        return old < newScale ? old : newScale;
    }

    @Override
    public Point adjustPosition(Point position, JigsawLayout model, int index, Rect innerRect) {
        position.x += model.topLeft[index].x;
        position.y += model.topLeft[index].y;
        return position;
    }

    @Override
    public void setupPiece(PieceView piece) {
        piece.setFreeModel(true);
    }

    /**
     * Maps the touch point into each bitmap's coordinates with the inverse of its image matrix,
     * checking from front to back. It returns the first piece that contains the point, or -1. A
     * coordinate of exactly 0 counts as a miss. Example: with reverseOrder {2, 0, 1} and a hit on
     * piece 1 in slot 2, the array becomes {1, 2, 0}.
     */
    @Override
    public int createPieces(final PieceView[] photoPieces, Point2D p,
                            Bitmap[] bitmaps, JigsawLayout layout) {
        int len = bitmaps.length;
        for (int index = 0; index < len; index++) {
            int i = reverseOrder[index];
            Point2D p2 = p.inverseTransform(photoPieces[i].getImageMatrix());
            if ((p2.x > 0 && p2.x <= bitmaps[i].getWidth() && p2.y > 0 && p2.y <= bitmaps[i]
                    .getHeight())) {
                // move the hit piece to the front of the drawing order
                for (int j = index; j >= 1; j--) {
                    reverseOrder[j] = reverseOrder[j - 1];
                }
                reverseOrder[0] = i;
                return i;
            }
        }
        return -1;
    }

    @Override
    public JigsawLayout getLayout() {
        return new FreeLayoutModel();
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    @Override
    public void drawPieces(float scale, PieceView[] pieces, Bitmap[] bitmaps,
                           JigsawLayout layout, Canvas canvas) {

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        for (int i = bitmaps.length - 1; i >= 0; i--) {
            int index = reverseOrder[i];
            // Copies the view's matrix values so that postScale changes only this copy.
            Matrix matrix = new Matrix();
            float[] v = new float[9];
            pieces[index].getImageMatrix().getValues(v);
            matrix.setValues(v);
            matrix.postScale(scale, scale);
            canvas.drawBitmap(bitmaps[index], matrix, paint);

            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(15);
            paint.setStyle(Paint.Style.STROKE);
            canvas.save();
            // With the piece matrix set, the rectangle is in bitmap coordinates, so the 15-pixel
            // stroke scales with the image.
            canvas.setMatrix(matrix);
            Rect rect = new Rect(0, 0, bitmaps[index].getWidth(), bitmaps[index].getHeight());
            canvas.drawRect(rect, paint);
            canvas.restore();
        }
    }


    @Override
    public Bitmap loadBitmap(Resources resources, int uriId) {
        // Entry 1 of the background array gives a base resource id. uriId is added to it to select
        // a second typed array, and the first resource of that array is decoded. Both arrays are
        // recycled once read.
        TypedArray styleArray = resources.obtainTypedArray(
                getBackgroundResId());
        int arrayDefId = styleArray.getResourceId(1, 0);
        styleArray.recycle();

        TypedArray bgArray = resources.obtainTypedArray(uriId + arrayDefId);
        int bgDefId = bgArray.getResourceId(0, 0);
        bgArray.recycle();

        Bitmap backgroundBitmap = BitmapFactory.decodeResource(resources,
                bgDefId);

        return backgroundBitmap;
    }

}
