/*
 * JigsawStyle for fixed templates: pieces stay in their slots, and the image inside each can be
 * panned but keeps covering its slot. It supplies a SpacedJigsawModel, touch and long-click
 * listeners, per-slot layout params, the framed background, and the drawing of the final
 * composite. Hit testing goes through the model's pieceIndexAt.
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

import com.prilanor.pintu.editor.Point2D;
import com.prilanor.pintu.photogeeker.ResourceIds.LayoutIds;
import com.prilanor.image.BorderDrawer;
import com.prilanor.image.FrameSource;

public class TemplateJigsawLayout extends JigsawStyle {

    public TemplateJigsawLayout(Context activity) {
        super(activity);
    }

    @Override
    public int getPieceCount() {
        return LayoutIds.jigsaw_template_detail_detail;
    }

    public int getConfId() {
        return LayoutIds.nine_patch_conf;
    }

    @Override
    public void attachListener(View layout, JigsawTouchListener listener) {
        layout.setOnTouchListener(listener);
        layout.setOnLongClickListener(listener);
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams(Point2D topLeft, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = (int) topLeft.x;
        params.topMargin = (int) topLeft.y;
        return params;
    }


    @Override
    public float computeScale(float scaleX, float scaleY) {
        return scaleX > scaleY ? scaleX : scaleY;
    }

    @Override
    public void setupPiece(PieceView piece) {
        piece.setFreeModel(false);
    }

    @Override
    public android.graphics.Point adjustPosition(android.graphics.Point top, JigsawLayout model, final int index, Rect bound) {
        if (top.x > 0) {
            top.x = 0;
            model.offsetX[index] = -((model.pieceWidths[index] - bound.width()) / 2);
        }
        if (top.x + bound.width() < model.pieceWidths[index]) {
            top.x = model.pieceWidths[index] - bound.width();
            model.offsetX[index] = (model.pieceWidths[index] - bound.width()) / 2;
        }
        if (top.y > 0) {
            top.y = 0;
            model.offsetY[index] = -((model.pieceHeights[index] - bound.height()) / 2);
        }
        if (top.y + bound.height() < model.pieceHeights[index]) {
            top.y = model.pieceHeights[index] - bound.height();
            model.offsetY[index] = (model.pieceHeights[index] - bound.height()) / 2;
        }
        return top;
    }

    @Override
    public int createPieces(PieceView[] pieceViews, com.prilanor.pintu.editor.Point2D location, Bitmap[] pieceBitmaps, JigsawLayout model) {
        return model.pieceIndexAt(location.x, location.y);
    }

    @Override
    public JigsawLayout getLayout() {
        return new SpacedJigsawModel();
    }

    @Override
    public boolean isComplete() {
        // Always true, so edit mode is available for every piece.
        return true;
    }

    @Override
    public void drawPieces(final float finalScale, final PieceView[] pieceViews, final Bitmap[] pieceBitmaps, final JigsawLayout model, Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int i = pieceBitmaps.length - 1; i >= 0; i--) {
            final int index = reverseOrder[i];
            Rect src = new Rect();
            float[] fs = new float[9];
            pieceViews[index].getImageMatrix().getValues(fs);
            int width = pieceBitmaps[index].getWidth();
            int height = pieceBitmaps[index].getHeight();
            // Visible part of the bitmap; the horizontal scale is used for both axes.
            src.left = (int) (-fs[Matrix.MTRANS_X] / (width * fs[Matrix.MSCALE_X]) * width);
            src.top = (int) (-fs[Matrix.MTRANS_Y] / (height * fs[Matrix.MSCALE_X]) * height);
            // Example: a translation of -50, a scale of 2 and a width of 400 give a left of 25,
            // and a 200-wide slot then gives a right of 125.
            src.right = (int) (src.left + model.pieceWidths[index] / fs[Matrix.MSCALE_X]);
            src.bottom = (int) (src.top + model.pieceHeights[index] / fs[Matrix.MSCALE_X]);
            // Clamping keeps the crop inside the bitmap when the matrix places the image partly
            // outside the slot.
            if (src.left < 0) src.left = 0;
            if (src.top < 0) src.top = 0;
            if (src.bottom > height) src.bottom = height;
            if (src.right > width) src.right = width;
            Rect dst = new Rect();
            dst.left = (int) (model.topLeft[index].x * finalScale);
            dst.top = (int) (model.topLeft[index].y * finalScale);
            dst.right = dst.left + (int) (model.pieceWidths[index] * finalScale);
            dst.bottom = dst.top + (int) (model.pieceHeights[index] * finalScale);
            canvas.drawBitmap(pieceBitmaps[index], src, dst, paint);
        }
    }

    @Override
    public Bitmap loadBitmap(Resources resources, int index) {
        // Entry 1 of the config array is the base id of the frame arrays; index is added to it,
        // and the first resource of that array is drawn as a frame sized to the content area.
        TypedArray conf = resources.obtainTypedArray(getConfId());
        int baseId = conf.getResourceId(1, 0);
        conf.recycle();
        TypedArray ta = resources.obtainTypedArray(baseId + index);
        int resId = ta.getResourceId(0, 0);
        ta.recycle();

        FrameSource frame = new FrameSource(resources, resId);
        return BorderDrawer.createFrame(frame, JigsawLayout.borderWidth, JigsawActivity.contentWidth, JigsawActivity.contentHeight);
    }
}
