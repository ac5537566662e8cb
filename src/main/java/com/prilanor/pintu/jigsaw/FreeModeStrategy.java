/*
 * Implements the free-placement jigsaw mode, where each piece view fills the board and is moved
 * only through its image matrix. Z-order lives in the inherited order array, with order[0] on top.
 * arrange hit-tests pieces from front to back and moves the touched piece to the front. draw
 * paints pieces from back to front, scaled by maxScale, and strokes a white frame around each one.
 * Backgrounds come from a two-level typed-array lookup, rotation is reported as unsupported, and
 * long clicks are switched off.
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

import com.prilanor.pintu.drawable.ConfigIds;
import com.prilanor.pintu.view.Point2;

public class FreeModeStrategy extends JigsawStrategy {

    public FreeModeStrategy(Context context) {
        super(context);
    }

    @Override
    public float computeScale(float largePieceRatio, float smallPieceRatio) {
        // Returns the smaller ratio, so 0.8 and 1.2 give 0.8; the nine-patch mode takes the larger
        // one instead.
        return largePieceRatio < smallPieceRatio ? largePieceRatio : smallPieceRatio;

    }

    @Override
    public int getPieceCount() {
        return ConfigIds.jigsaw_free_detail_detail;
    }

    @Override
    public int arrange(HighlightImageView[] pieceViews, Point2 touchPoint, Bitmap[] pieceBitmap, JigsawLayout pieceData) {
        int n = pieceBitmap.length;
        for (int i = 0; i < n; ++i) {
            // Scanning i upward walks order from the topmost piece down, so when pieces overlap,
            // the first hit is the one drawn last.
            int index = order[i];
            Point2 location = touchPoint.map(pieceViews[index].getImageMatrix());
            // The mapped point must lie in (0, width] by (0, height] of that piece's bitmap, so a
            // point exactly on the left or top edge counts as a miss.
            if (location.x > 0 && location.x <= pieceBitmap[index].getWidth()
                    && location.y > 0 && location.y <= pieceBitmap[index].getHeight()) {
                // Shifts the entries before the hit back by one slot and puts the hit in front;
                // for example, order {2,0,1} with a hit at i=2 becomes {1,2,0}.
                for (int j = i; j >= 1; --j) {
                    order[j] = order[j - 1];
                }
                order[0] = index;
                return index;
            }
        }
        // Returned when no piece contains the point, including when there are no bitmaps at all.
        return -1;
    }

    @Override
    public Bitmap loadBitmap(Resources resources, int backgroundIndex) {
        int backgroundConfigArrayId = getBackgroundRes();
        TypedArray configArray = resources.obtainTypedArray(backgroundConfigArrayId);
        // Entry 1 of the config array is a base resource id, and backgroundIndex is added to it,
        // so the per-background arrays must have consecutive ids; entry 0 of the chosen array is
        // the drawable that gets decoded.
        TypedArray backgroundArray = resources.obtainTypedArray(configArray.
                getResourceId(1, 0)
                + backgroundIndex);
        // Both typed arrays are recycled once their ids have been read, before the decode.
        configArray.recycle();
        int backgroundResId = backgroundArray.getResourceId(0, 0);
        backgroundArray.recycle();
        return BitmapFactory.decodeResource(resources,backgroundResId);
    }


    @Override
    public Point clampPosition(Point offset, JigsawLayout data, int index, Rect bitmapBounds) {
        // Free mode does no clamping: it adds the piece's stored top-left to the offset and
        // returns the same, modified Point.
        offset.x += data.topLeft[index].x;
        offset.y += data.topLeft[index].y;
        return offset;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams(Point2 topLeft, int width, int height) {
        // Every piece view fills its parent; topLeft, width and height are ignored here.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        return params;
    }

    @Override
    public void draw(float maxScale, HighlightImageView[] pieceViews, Bitmap[] pieceBitmaps, JigsawLayout pieceData, Canvas canvas) {
        Paint pobPaint = new Paint();
        pobPaint.setAntiAlias(true);
        // draw puzzle pieces on top of background bitmap
        for (int index = pieceBitmaps.length - 1; index >= 0; index--) {
            // Walking index from last to first paints order back to front, so order[0] ends up
            // drawn over all others.
            int order = this.order[index];

            Matrix matrix = new Matrix();
            // The view's matrix is copied through a value array, so the postScale below scales
            // output coordinates by maxScale without changing the view itself.
            float[] matrixValues = new float[9];
            pieceViews[order].getImageMatrix().getValues(matrixValues);
            matrix.setValues(matrixValues);
            matrix.postScale(maxScale,maxScale);
            canvas.drawBitmap(pieceBitmaps[order],matrix,pobPaint);

            // white frame around the piece
            pobPaint.setColor(Color.WHITE);
            // These paint settings carry over to the next loop pass, so every bitmap after the
            // first is drawn with the white stroke paint.
            pobPaint.setAntiAlias(true);
            pobPaint.setStrokeWidth(15);
            pobPaint.setStyle(Paint.Style.STROKE);
            // setMatrix replaces the whole canvas matrix so the frame can be drawn in the piece's
            // own pixel coordinates; restore brings back the previous matrix for the next piece.
            canvas.save();
            canvas.setMatrix(matrix);
            canvas.drawRect(new Rect(0, 0, pieceBitmaps[order].getWidth(), pieceBitmaps[order].getHeight()), pobPaint);
            canvas.restore();
        }
    }

    @Override
    public void bindListener(View contentLayout, PieceTouchListener touchListener) {
        contentLayout.setOnTouchListener(touchListener);
        // Clearing the long-click listener leaves the touch listener as the only handler in this
        // mode.
        contentLayout.setOnLongClickListener(null);
    }

    @Override
    public void handlePiece(HighlightImageView pieceView) {
        // Free mode passes true here; NinePatchStrategy passes false.
        pieceView.setFreeModel(true);
    }

    @Override
    public JigsawLayout getLayout() {
        return new FreePieceData();
    }

    @Override
    public boolean supportsRotation() {
        return false;
    }

    public int getBackgroundRes(){
        // The config array read by loadBitmap.
        return ConfigIds.jigsaw_free_bg;
    }

}
