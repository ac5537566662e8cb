package com.prilanor.pintu.view;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * One picture on the sticker layer: its view, the matrix placing it, its size and the size of the
 * screen area, and which gestures may move, zoom or turn it.
 */
public abstract class PintuView {
    protected static int viewWidth;
    protected static int viewHeight;

    protected ImageView imageView;
    protected Matrix imageMatrix = new Matrix();
    protected float imageWidth;
    protected float imageHeight;
    protected boolean canMove = true;
    protected boolean canZoom = true;
    protected boolean canRotate = true;

    public void setImageView(ImageView view) {
        imageView = view;
    }

    /**
     * Takes the picture's size from the view's drawable and the area's size from the layout;
     * false while the view has no picture.
     */
    public boolean init() {
        if (imageView == null || imageView.getDrawable() == null) {
            return false;
        }
        Drawable drawable = imageView.getDrawable();
        imageWidth = drawable.getIntrinsicWidth();
        imageHeight = drawable.getIntrinsicHeight();
        if (PintuState.getInstance().getLayout() != null) {
            viewWidth = PintuState.getInstance().getLayout().getWidth();
            viewHeight = PintuState.getInstance().getLayout().getHeight();
        }
        imageMatrix = new Matrix();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(imageMatrix);
        return true;
    }

    public void handleTransform(float dx, float dy, float scale, boolean multiTouch, Point2 p1, Point2 p2) {
    }

    public Matrix getCurrentMatrix() {
        return imageMatrix;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    public void setCanRotate(boolean canRotate) {
        this.canRotate = canRotate;
    }

    /**
     * Applies scale, then move, then turn.
     */
    protected void applyTransform(Matrix move, Matrix zoom, Matrix rotate) {
        imageMatrix.postConcat(zoom);
        imageMatrix.postConcat(move);
        imageMatrix.postConcat(rotate);
        imageView.setImageMatrix(imageMatrix);
        imageView.invalidate();
    }

    /**
     * Turns about the picture's centre on screen.
     */
    protected void rotate(float sin, float cos) {
        Point2 center = new Point2(imageWidth / 2, imageHeight / 2).map(imageMatrix);
        Matrix turn = new Matrix();
        turn.setSinCos(sin, cos, center.x, center.y);
        imageMatrix.postConcat(turn);
    }

    /**
     * Keeps the picture on the area: a picture smaller than the area is centred on that axis,
     * a larger one may not leave a gap at either edge.
     */
    protected void adjustMatrix() {
        float[] v = new float[9];
        imageMatrix.getValues(v);
        float w = imageWidth * v[Matrix.MSCALE_X];
        float h = imageHeight * v[Matrix.MSCALE_Y];
        float x = v[Matrix.MTRANS_X];
        float y = v[Matrix.MTRANS_Y];
        x = w <= viewWidth ? (viewWidth - w) / 2 : Math.min(0, Math.max(viewWidth - w, x));
        y = h <= viewHeight ? (viewHeight - h) / 2 : Math.min(0, Math.max(viewHeight - h, y));
        v[Matrix.MTRANS_X] = x;
        v[Matrix.MTRANS_Y] = y;
        imageMatrix.setValues(v);
        imageView.setImageMatrix(imageMatrix);
        imageView.invalidate();
    }

    /**
     * Whether the screen point lies on the picture, give or take the tolerance.
     */
    public Boolean isInside(Point2 p, int tolerance) {
        Point2 local = p.inverseMap(imageMatrix);
        return local.x >= -tolerance && local.x < imageWidth + tolerance
                && local.y >= -tolerance && local.y < imageHeight + tolerance;
    }

    public boolean isInside(Point2 p, float tolerance) {
        return isInside(p, (int) tolerance);
    }
}
