/*
 * Implements the template mode, where each piece view is sized and placed at its layout cell.
 * Touches are resolved by the layout's pieceIndexAt rather than by z-order. clampPosition limits
 * the bitmap's offset against its cell, recording a matching offset in the layout data. draw crops
 * each view's visible region out of its bitmap and scales it into the cell's rectangle on the
 * output canvas. The background is decoded through ResourceDecoder using the border width and the
 * content size.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilanor.lib.ResourceDecoder;
import com.prilanor.lib.ResourceInput;
import com.prilanor.pintu.drawable.ConfigIds;
import com.prilanor.pintu.view.Point2;

public class NinePatchStrategy extends JigsawStrategy {

    public NinePatchStrategy(Context context) {
        super(context);
    }

    @Override
    public float computeScale(float largePieceRatio, float smallPieceRatio) {
        // Returns the larger ratio, so 0.8 and 1.2 give 1.2.
        return largePieceRatio > smallPieceRatio ? largePieceRatio : smallPieceRatio;
    }

    @Override
    public int getPieceCount() {
        return ConfigIds.jigsaw_template_detail_detail;
    }

    @Override
    public int arrange(HighlightImageView[] pieceViews, Point2 touchPoint, Bitmap[] pieceBitmap, JigsawLayout pieceData) {
        // Uses the raw touch coordinates and leaves the order array unchanged.
        int targetIndex = pieceData.pieceIndexAt(touchPoint.x, touchPoint.y);
        return targetIndex;
    }

    @Override
    public Bitmap loadBitmap(Resources resources, int backgroundIndex) {

        // Uses the same two-level lookup as free mode, but through nine_patch_conf; entry 1 plus
        // backgroundIndex selects the background array.
        int backgroundConfigArrayId = getConfigRes();
        TypedArray configArray = resources.obtainTypedArray(backgroundConfigArrayId);
        TypedArray backgroundArray = resources.obtainTypedArray(configArray.
                getResourceId(1, 0)
                + backgroundIndex);
        configArray.recycle();
        int backgroundResId = backgroundArray.getResourceId(0, 0);
        backgroundArray.recycle();
        Bitmap result = ResourceDecoder.decode(
                new ResourceInput(resources, backgroundResId),
                JigsawLayout.borderWidth, JigsawActivity.contentWidth, JigsawActivity.contentHeight);


        return result;
    }

    @Override
    public Point clampPosition(Point offset, JigsawLayout data, int index, Rect bitmapBounds) {
        // A positive offset is snapped to 0. offsetX is then set to minus half of (cell width
        // minus bitmap width), so a cell of 300 with a bitmap of 400 stores 50.
        if (offset.x > 0) {
            offset.x = 0;
            data.offsetX[index] = -((data.pieceWidths[index] - bitmapBounds.width()) / 2);
        }
        // With a cell of 300 and a bitmap of 400, the offset is clamped to -100 and offsetX
        // becomes -50. If the bitmap is narrower than the cell, both checks fire and this one
        // wins.
        if (offset.x + bitmapBounds.width() < data.pieceWidths[index]) {
            offset.x = data.pieceWidths[index] - bitmapBounds.width();
            data.offsetX[index] = (data.pieceWidths[index] - bitmapBounds.width()) / 2;
        }
        // Applies the same two clamps to the vertical axis, using the piece heights.
        if (offset.y > 0) {
            offset.y = 0;
            data.offsetY[index] = -((data.pieceHeights[index] - bitmapBounds.height()) / 2);
        }
        if (offset.y + bitmapBounds.height() < data.pieceHeights[index]) {
            offset.y = data.pieceHeights[index] - bitmapBounds.height();
            data.offsetY[index] = (data.pieceHeights[index] - bitmapBounds.height()) / 2;
        }
        return offset;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams(Point2 topLeft, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, height);

        // The cell's top-left is cut to whole pixels for the margins.
        params.leftMargin = (int) topLeft.x;
        params.topMargin = (int) topLeft.y;
        return params;
    }

    @Override
    public void draw(float maxScale, HighlightImageView[] pieceViews, Bitmap[] pieceBitmaps, JigsawLayout pieceData, Canvas canvas) {
        Paint pobPaint = new Paint();
        pobPaint.setAntiAlias(true);
        // draw puzzle pieces on top of background bitmap
        for (int j = pieceBitmaps.length - 1; j >= 0; j--) {
            // Pieces are drawn from the back of order to the front.
            int index = order[j];
            Rect bitmapToCrop = new Rect();
            float[] matrixValues = new float[9];
            pieceViews[index].getImageMatrix().getValues(matrixValues);
            int bitmapWidth = pieceBitmaps[index]
                    .getWidth();
            int bitmapHeight = pieceBitmaps[index].getHeight();
            // the horizontal scale is used for both axes
            bitmapToCrop.left = (int) (-matrixValues[Matrix.MTRANS_X]
                    / (bitmapWidth * matrixValues[Matrix.MSCALE_X]) * bitmapWidth);
            bitmapToCrop.top = (int) (-matrixValues[Matrix.MTRANS_Y]
                    / (bitmapHeight * matrixValues[Matrix.MSCALE_X]) * bitmapHeight);
            // The left and top above reduce to -translate / scaleX. With translate -60 and scale
            // 2, left is 30, and a cell width of 300 puts right at 30 + 150 = 180 bitmap pixels.
            bitmapToCrop.right = (int) (bitmapToCrop.left
                    + pieceData.pieceWidths[index] / matrixValues[Matrix.MSCALE_X]);
            bitmapToCrop.bottom = (int) (bitmapToCrop.top
                    + pieceData.pieceHeights[index] / matrixValues[Matrix.MSCALE_X]);

            // ensure it stays within bounds
            if (bitmapToCrop.left < 0) {
                bitmapToCrop.left = 0;
            }
            if (bitmapToCrop.top < 0) {
                bitmapToCrop.top = 0;
            }
            if (bitmapToCrop.bottom > bitmapHeight) {
                bitmapToCrop.bottom = bitmapHeight;
            }
            if (bitmapToCrop.right > bitmapWidth) {
                bitmapToCrop.right = bitmapWidth;
            }

            Rect desPt = new Rect();
            // The destination is the cell's layout rectangle times maxScale, so topLeft (10,20),
            // size 300x200 and maxScale 2 give (20,40)-(620,440).
            desPt.left = (int) (pieceData.topLeft[index].x * maxScale);
            desPt.top = (int) (pieceData.topLeft[index].y * maxScale);
            desPt.right = desPt.left + (int) (pieceData.pieceWidths[index] * maxScale);
            desPt.bottom = desPt.top + (int) (pieceData.pieceHeights[index] * maxScale);
            canvas.drawBitmap(pieceBitmaps[index], bitmapToCrop, desPt, pobPaint);
        }
    }

    @Override
    public void bindListener(View contentLayout, PieceTouchListener touchListener) {
        contentLayout.setOnTouchListener(touchListener);
        // Unlike free mode, the touch listener also receives long clicks.
        contentLayout.setOnLongClickListener(touchListener);
    }

    @Override
    public void handlePiece(HighlightImageView pieceView) {
        // Template mode passes false here; FreeModeStrategy passes true.
        pieceView.setFreeModel(false);
    }

    public int getConfigRes() {
        // The config array read by loadBitmap.
        return ConfigIds.nine_patch_conf;
    }

    @Override
    public JigsawLayout getLayout() {
        return new NinePatchPieceData();
    }

    @Override
    public boolean supportsRotation() {
        // Template mode reports rotation as supported.
        return true;
    }
}
