/*
 * ImageView that draws a piece through its image matrix and then overlays frames on it. A 15 px
 * border uses the choose color while mouseOver is set, and the edit color when only edit mode is
 * on. In free mode it also draws a white pieceWidth×pieceHeight frame in image coordinates. The
 * mode setters invalidate so the frames update on the next draw.
 */
package com.prilanor.pintu.jigsaw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.widget.ImageView;

import com.prilanor.pintu.photogeeker.ResourceIds;

/**
 * 存放拼图片段的拼图控件.
 */
public class PieceView extends ImageView {
    private boolean selected = false;
    private boolean mouseOver = false;
    private boolean editModel = false;
    private boolean freeModel = false;

    private float scaleRate;

    public PieceView(Context context) {
        super(context);
        this.context = context;
        this.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setSelected(boolean b) {
        // Redraws only when the value actually changes.
        if (b != this.selected) {
            this.selected = b;
            invalidate();
        }
    }

    private Context context;

    /**
     * Size of the piece's image in its own coordinates, used for the free-mode frame.
     */
    public int pieceHeight;
    public int pieceWidth;


    @Override
    protected void onDraw(Canvas canvas) {
        // The filter turns on anti-aliasing and bitmap filtering for the image drawn by
        // super.onDraw as well as for the frames.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(15);
        paint.setStyle(Paint.Style.STROKE);
        if (mouseOver) {
            paint.setColor(context.getResources().getColor(
                    ResourceIds.ColorIds.jigsaw_choose));
            RectF rect = new RectF(0, 0, width, height);
            canvas.drawRect(rect, paint);
        } else {
            if (isEditing()) {
                paint.setColor(context.getResources().getColor(
                        ResourceIds.ColorIds.jigsaw_edit));
                RectF rect = new RectF(0, 0, width, height);
                canvas.drawRect(rect, paint);
            }
        }
        if (freeModel) {
            Matrix matrix = new Matrix();
            float[] v = new float[9];
            this.getImageMatrix().getValues(v);
            matrix.setValues(v);

            // The frame is drawn through the image matrix, so dividing by scaleRate cancels a
            // matrix scale of that size and keeps the line near 8 px on screen.
            paint.setStrokeWidth(8 / scaleRate);
            paint.setColor(Color.WHITE);
            // Restoring to the count taken before save undoes the concat.
            int layerid = canvas.getSaveCount();
            canvas.save();
            if (matrix != null)
                canvas.concat(matrix);
            RectF newRect = new RectF(0, 0, pieceWidth, pieceHeight);
            canvas.drawRect(newRect, paint);
            canvas.restoreToCount(layerid);
        }
    }

    public void setMouseOver(boolean bln) {
        if (bln != mouseOver) {
            mouseOver = bln;
            invalidate();
        }
    }

    public void setFreeModel(boolean b) {
        if (freeModel != b) {
            freeModel = b;

            invalidate();
        }
    }

    public void setEditModel(boolean b) {
        // Unlike the other setters, this one invalidates even when the value is unchanged.
        editModel = b;
        invalidate();
    }

    public boolean isEditing() {
        return editModel;
    }

    public void setScaleRate(float scaleRate) {
        this.scaleRate = scaleRate;
    }

    public float getScaleRate() {
        return scaleRate;
    }
}
