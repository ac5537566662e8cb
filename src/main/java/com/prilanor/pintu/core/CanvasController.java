package com.prilanor.pintu.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.prilanor.pintu.editor.TouchImage;
import com.prilanor.pintu.photogeeker.EditHistory;

/**
 * The editor's canvas as the effects drive it: the photo on screen (ScreenControl's TouchImage),
 * its matrix, and which gestures may move it. width/height are the photo's size.
 */
public class CanvasController {
    public int bitmapWidth;
    public int bitmapHeight;
    public float width;
    public float height;

    private final TouchImage image;

    public CanvasController(TouchImage image) {
        this.image = image;
        sync();
    }

    void sync() {
        bitmapWidth = image.bitmapWidth;
        bitmapHeight = image.bitmapHeight;
        width = bitmapWidth;
        height = bitmapHeight;
    }

    public Bitmap getBitmap() {
        return image.getBitmap();
    }

    public void setBitmap(Bitmap bitmap) {
        image.setBitmap(bitmap);
        sync();
    }

    public ImageView getImageView() {
        return image.getImageView();
    }

    public ImageView getView() {
        return image.getImageView();
    }

    public Matrix getMatrix() {
        return image.getMatrix();
    }

    /**
     * Applies the step to the photo's matrix (the crop undoes its last turn and zoom this way).
     */
    public void setMatrix(Matrix matrix) {
        image.getMatrix().postConcat(matrix);
        image.refreshImage();
    }

    /**
     * Maps screen points to photo pixels (the inverse of the photo's matrix).
     */
    public Matrix getDisplayMatrix() {
        Matrix inverse = new Matrix();
        image.getMatrix().invert(inverse);
        return inverse;
    }

    /**
     * Whether the screen point lies on the photo.
     */
    public boolean hitTest(MatrixPoint point, int tolerance) {
        MatrixPoint p = point.inverseTransform(image.getMatrix());
        return p.x >= -tolerance && p.x <= bitmapWidth + tolerance && p.y >= -tolerance && p.y <= bitmapHeight + tolerance;
    }

    /**
     * The screen point moved onto the photo's nearest pixel.
     */
    public MatrixPoint limitPoint(MatrixPoint point) {
        MatrixPoint p = point.inverseTransform(image.getMatrix());
        p.x = Math.max(0, Math.min(bitmapWidth, p.x));
        p.y = Math.max(0, Math.min(bitmapHeight, p.y));
        return p.transform(image.getMatrix());
    }

    /**
     * The furthest point on the way from start to end that is still on the photo.
     */
    public MatrixPoint limitPoint(MatrixPoint start, MatrixPoint end) {
        float t = largestStep(new MatrixPoint[]{start}, end.x - start.x, end.y - start.y);
        return new MatrixPoint(start.x + t * (end.x - start.x), start.y + t * (end.y - start.y));
    }

    /**
     * The part of the move delta the four corners can make while all stay on the photo.
     */
    public MatrixPoint limitPoint(MatrixPoint p1, MatrixPoint p2, MatrixPoint p3, MatrixPoint p4, MatrixPoint delta) {
        float t = largestStep(new MatrixPoint[]{p1, p2, p3, p4}, delta.x, delta.y);
        return new MatrixPoint(delta.x * t, delta.y * t);
    }

    private float largestStep(MatrixPoint[] points, float dx, float dy) {
        if (fits(points, dx, dy, 1)) {
            return 1;
        }
        float low = 0, high = 1;
        for (int i = 0; i < 20; i++) {
            float mid = (low + high) / 2;
            if (fits(points, dx, dy, mid)) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return low;
    }

    private boolean fits(MatrixPoint[] points, float dx, float dy, float t) {
        for (MatrixPoint p : points) {
            if (!hitTest(new MatrixPoint(p.x + dx * t, p.y + dy * t), 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scales about the view's centre; returns the step applied.
     */
    public Matrix scaleBy(float scale) {
        Matrix step = new Matrix();
        ImageView view = image.getImageView();
        step.postScale(scale, scale, view.getWidth() / 2f, view.getHeight() / 2f);
        image.getMatrix().postConcat(step);
        image.refreshImage();
        return step;
    }

    public void translateBy(float dx, float dy) {
        image.getMatrix().postTranslate(dx, dy);
        image.refreshImage();
    }

    /**
     * Turns the photo to the angle (degrees) about the view's centre; returns the turn applied.
     */
    public Matrix rotateTo(float degrees) {
        Matrix step = new Matrix();
        ImageView view = image.getImageView();
        step.postRotate(degrees, view.getWidth() / 2f, view.getHeight() / 2f);
        image.getMatrix().postConcat(step);
        image.refreshImage();
        return step;
    }

    public void refresh() {
        image.getImageView().setImageBitmap(image.getBitmap());
        image.refreshImage();
    }

    /**
     * Fits the photo to the view again.
     */
    public void reset() {
        image.fitToView();
        image.refreshImage();
        sync();
    }

    /**
     * Puts back the photo as last saved in the edit history.
     */
    public void resetBitmap() {
        EditHistory.getInstance().restoreCurrent();
        sync();
    }

    public void setDragEnabled(boolean enabled) {
        image.setTranslateEnabled(enabled);
    }

    public void setDraggable(boolean enabled) {
        image.setTranslateEnabled(enabled);
    }

    public void setTranslationEnabled(boolean enabled) {
        image.setTranslateEnabled(enabled);
    }

    public void setZoomEnabled(boolean enabled) {
        image.setScaleEnabled(enabled);
    }

    public void setScalable(boolean enabled) {
        image.setScaleEnabled(enabled);
    }

    public void setScaleEnabled(boolean enabled) {
        image.setScaleEnabled(enabled);
    }

    public void setRotationEnabled(boolean enabled) {
        image.setRotateEnabled(enabled);
    }
}
