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
    protected int[] order;

    public JigsawStrategy(Context context) {
        this.initOrder(context);
    }

    /**
     * The order starts reversed: order[j] = n - 1 - j. For example, three pieces give {2, 1, 0}.
     */
    private void initOrder(Context paramContext) {
        int i = JigsawSelection.getInstance().countSelected(paramContext);
        this.order = new int[i];
        for (int j = 0; ; ++j) {
            if (j >= this.order.length) {
                return;
            }
            this.order[j] = (-1 + (this.order.length - j));
        }
    }

    protected abstract float computeScale(float paramFloat1, float paramFloat2);

    public abstract int getPieceCount();

    public abstract int arrange(HighlightImageView[] paramArrayOfHighlightImageView, Point2 paramPoint2, Bitmap[] paramArrayOfBitmap, JigsawLayout paramJigsawLayout);

    public abstract Bitmap loadBitmap(Resources paramResources, int paramInt);

    /**
     * The fit scale from the slot-to-image ratios is multiplied by the user's scale and also
     * pushed to the view. The image is centred in the slot, shifted by the user offset, and then
     * clamped.
     */
    public Matrix buildMatrix(int width, int height, JigsawLayout paramJigsawLayout, int index, HighlightImageView[] paramArrayOfHighlightImageView) {
        Matrix matrix = new Matrix();
        float scale = this.computeScale(paramJigsawLayout.pieceWidths[index] / (float) width, paramJigsawLayout.pieceHeights[index] / (float) height);
        scale *= paramJigsawLayout.scales[index];
        paramArrayOfHighlightImageView[index].setScaleRate(scale);

        Point point = new Point();
        // For example, a 200-high slot with a 600-high image at scale 0.5 gives (200 - 300) / 2 =
        // -50 before the offset.
        point.x = (int) ((paramJigsawLayout.pieceWidths[index] - width * scale) / 2.0F) + paramJigsawLayout.offsetX[index];
        point.y = (int) ((paramJigsawLayout.pieceHeights[index] - height * scale) / 2.0F) + paramJigsawLayout.offsetY[index];
        Rect rect = new Rect();
        rect.set(0, 0, (int) (width * scale), (int) (height * scale));
        point = this.clampPosition(point, paramJigsawLayout, index, rect);
        // Rotation is about the image centre in unscaled pixels, and scaling and placement come
        // after it. Changing the order of the post calls changes the pivot.
        matrix.postTranslate(-width / 2, -height / 2);
        matrix.postRotate(paramJigsawLayout.rotations[index]);
        matrix.postTranslate(width / 2, height / 2);
        matrix.postScale(scale, scale);
        matrix.postTranslate(point.x, point.y);
        return matrix;
    }

    protected abstract Point clampPosition(Point paramPoint, JigsawLayout paramJigsawLayout, int paramInt, Rect paramRect);

    public abstract RelativeLayout.LayoutParams createLayoutParams(Point2 paramPoint2, int width, int height);

    public abstract void draw(float paramFloat, HighlightImageView[] paramArrayOfHighlightImageView, Bitmap[] paramArrayOfBitmap, JigsawLayout paramJigsawLayout, Canvas paramCanvas);

    public abstract void bindListener(View v, PieceTouchListener paramPieceTouchListener);

    public abstract void handlePiece(HighlightImageView paramHighlightImageView);

    public abstract JigsawLayout getLayout();

    public abstract boolean supportsRotation();
}
