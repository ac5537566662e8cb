/*
 * Shows one bitmap in an ImageView with scale type MATRIX and keeps its own Matrix as the map from
 * bitmap to view coordinates. The constructor computes the shared maximum view size from the
 * screen and menu sizes, and fitToView then resets the matrix and sizes the view. Gesture input
 * arrives through transformImage, which builds scale, rotation or translation matrices around the
 * bitmap's current on-screen center and postconcatenates them through applyMatrices. clampToBounds
 * pulls the translation back inside the view area, and hitTest maps a screen point back through
 * the inverse matrix to test bitmap alpha.
 */
package com.prilanor.pintu.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.prilanor.image.ScreenUtil;
import com.prilanor.pintu.layout.EditorLayoutManager;
import com.prilanor.pintu.photogeeker.ResourceIds;

public class ImageHolder {
    protected ImageView imageView = null;
    protected Bitmap bitmap = null;
    protected Matrix matrix = null;
    protected Boolean translateEnabled =  true;
    protected Boolean scaleEnabled =  true;
    protected Boolean rotateEnabled =  true;
    public float baseScale = 1;
    public float scaleUpStep = (float) 1.05;
    public float scaleDownStep = (float)0.95;

    public int bitmapWidth;
    public int bitmapHeight;

    /**
     * These limits are static, so every holder shares one set and each new construction overwrites
     * them.
     */
    protected static int maxWidth;
    protected static int maxHeight;
    protected static int marginHorizontal;
    protected static int marginVertical;

    private LayoutParams topLayoutParams;
    private LayoutParams bottomLayoutParams;

    public ImageHolder(ImageView image, Bitmap initialBitmap) {
        EditorLayoutManager layoutManager = EditorLayoutManager.getInstance();
        topLayoutParams= layoutManager.getTopMenu().getLayoutParams();
        bottomLayoutParams= layoutManager.getBottomMenu().getLayoutParams();

        Context context = image.getContext();

        int imageViewMargin = context.getResources().getDimensionPixelSize(ResourceIds.DimenIds.imageViewMargin);
        int imageViewMarginVertical = context.getResources().getDimensionPixelSize(ResourceIds.DimenIds.imageViewMarginVertical);
        marginHorizontal = imageViewMargin;
        marginVertical = imageViewMarginVertical;

        // Height is what is left between the top and bottom menus, minus one vertical margin.
        // Width loses the horizontal margin on both sides, so a 1080-pixel screen with a 20-pixel
        // margin gives 1040.
        maxHeight = ScreenUtil.getScreenHeight() - topLayoutParams.height - bottomLayoutParams.height -  imageViewMarginVertical;
        maxWidth = ScreenUtil.getScreenWidth() - imageViewMargin *2;

        imageView = image;
        bitmap = initialBitmap;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        fitToView();
    }

    /**
     * Resets the matrix to identity and sizes the view to the maximum area. The new matrix reaches
     * the view only when refreshImage or applyMatrices later pushes it. Returns false instead of
     * throwing when any step fails, such as with a null bitmap.
     */
    public boolean fitToView() {
        try {
            imageView.setImageBitmap(bitmap);
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();

            matrix = new Matrix();

            LayoutParams layout2 = imageView.getLayoutParams();
            layout2.height = maxHeight;
            layout2.width = maxWidth;
            imageView.setLayoutParams(layout2);
            imageView.invalidate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setTranslateEnabled(Boolean state){
        translateEnabled = state;
    }

    public void setScaleEnabled(Boolean state){
        scaleEnabled = state;
    }

    public void setRotateEnabled(Boolean state){
        rotateEnabled = state;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public ImageView getImageView() {
        return imageView;
    }


    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        imageView.setImageBitmap(bitmap);
        imageView.invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }


    /**
     * Each postConcat applies after what the matrix already holds, so the new scale acts first,
     * then the translation, then the rotation, all in view coordinates. Identity arguments leave
     * the transform unchanged.
     */
    public void applyMatrices(Matrix mtrans, Matrix mscale, Matrix mrotate) {
        matrix.postConcat(mscale);
        matrix.postConcat(mtrans);
        matrix.postConcat(mrotate);

        imageView.setImageMatrix(matrix);
        imageView.invalidate();
    }

    /**
     * Rotates about the bitmap's current on-screen center but does not push the matrix to the
     * view, so call refreshImage afterwards. The center uses integer halves, so a width of 101
     * gives 50.
     */
    public void rotateBySinCos(float sin, float cos)
    {
        // Create bitmap center transformed by current matrix
        Point2D currentCenter = (new Point2D(bitmapWidth/2, bitmapHeight/2)).transform(matrix);

        // Create rotation matrix
        Matrix mrotation = new Matrix();
        mrotation.setSinCos(sin, cos, currentCenter.x, currentCenter.y);

        // Apply matrices
        matrix.postConcat(mrotation);
    }

    public void refreshImage() {
        imageView.setImageMatrix(matrix);
        imageView.invalidate();
    }

    /**
     * Rotation and translation exclude each other: when a rotation is requested and allowed,
     * scrollX and scrollY are ignored. Scale runs whenever it is enabled and acts about the
     * transformed bitmap center, so the image zooms in place; a scale of 1 leaves it unchanged.
     */
    public void transformImage(float scrollX, float scrollY, float scale, boolean doRotate, Point2D previousFocus, Point2D currentFocus) {
        Matrix mtrans = new Matrix();
        Matrix mscale = new Matrix();
        Matrix mrot = new Matrix();

        // Scale
        if (scaleEnabled) {
            // Get bitmap center transformed by current matrix
            Point2D currentCenter = (new Point2D(bitmapWidth/2, bitmapHeight/2)).transform(matrix);

            // Create scale matrix
            mscale.postScale(scale, scale, currentCenter.x, currentCenter.y);
        }

        // Rotate
        if (rotateEnabled && doRotate) {
            // Get bitmap center transformed by current matrix
            Point2D currentCenter = (new Point2D(bitmapWidth/2, bitmapHeight/2)).transform(matrix);

            // Get sin and cos
            Point2D sinCos = Point2D.sinCosBetween(previousFocus, currentFocus, currentCenter);

            // Create rotation matrix
            mrot.setSinCos(sinCos.x, sinCos.y, currentCenter.x, currentCenter.y);
        }
        else {
            // Translate
            if (translateEnabled) {
                mtrans.postTranslate(scrollX, scrollY);
            }
        }

        // Apply transformations
        applyMatrices(mtrans, mscale, mrot);
    }

    /**
     * The screen point is mapped into bitmap pixels, then a square of side 2*tolerance+1 around it
     * is searched for any pixel with nonzero alpha; a tolerance of 10 means up to 441 pixels.
     * Pixels outside the bitmap are skipped, so a point far off the image returns false.
     */
    public Boolean hitTest(Point2D focus, int tolerance) {
        // This function finds out if a given point intersect bitmap opaque/nonzero alpha region
        Point2D pt = focus.inverseTransform(matrix);

        // Simple hit test with all pixels
        for (int i=(int)pt.x-tolerance; i<=pt.x+tolerance; i++) {
            for (int j=(int)pt.y-tolerance; j<=pt.y+tolerance; j++) {
                if (i >= 0 && i < bitmapWidth && j >= 0 && j < bitmapHeight) {
                    if (Color.alpha(bitmap.getPixel(i, j)) != 0) {
                        return true;	// Opaque pixel
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only the scale and translation entries are rewritten; the other values are written back as
     * read. On each axis, an image edge pulled inside the view is corrected: a scaled image larger
     * than the view is aligned to that edge, and a smaller one is centered. Example with maxWidth
     * 1000: width 500 at scale 1 with translateX 600 becomes (1000-500)/2 = 250, and width 2000
     * with translateX -1500 becomes 1000-2000 = -1000, aligning the right edge.
     */
    public void clampToBounds() {
        // Get current scale and translation
        float values[] = new float[9];
        matrix.getValues(values);
        double scaleX = values[Matrix.MSCALE_X];
        double scaleY = values[Matrix.MSCALE_Y];
        double translateX = values[Matrix.MTRANS_X];
        double translateY = values[Matrix.MTRANS_Y];

        // Place image horizontally if smaller than view
        if (translateX > 0 && bitmapWidth*scaleX + translateX > maxWidth) {
            if (bitmapWidth*scaleX > (maxWidth)) {
                translateX = 0;
            }
            else {
                translateX = (maxWidth - bitmapWidth*scaleX) / 2;
            }
        }
        if (translateX < 0 && bitmapWidth*scaleX + translateX < maxWidth) {
            if (bitmapWidth*scaleX > (maxWidth)) {
                translateX = (maxWidth) - bitmapWidth*scaleX;
            }
            else {
                translateX = (maxWidth - bitmapWidth*scaleX) / 2;
            }
        }
        // Place image vertically if smaller than view
        if (translateY > 0 && bitmapHeight*scaleY + translateY > maxHeight) {
            if (bitmapHeight*scaleY > maxHeight) {
                translateY = 0;
            }
            else {
                translateY = (maxHeight - bitmapHeight*scaleY) / 2;
            }
        }
        if (translateY < 0 && bitmapHeight*scaleY + translateY < maxHeight) {
            if (bitmapHeight*scaleY > maxHeight) {
                translateY = maxHeight - bitmapHeight*scaleY;
            }
            else {
                translateY = (maxHeight - bitmapHeight*scaleY) / 2;
            }
        }

        // Center image horizontally if smaller than view
        if (translateX > 0 && bitmapWidth*scaleX + translateX < maxWidth) {
            // A smaller image with any positive offset ends centered, so translateX 100 for a
            // 500-wide image in a 1000-wide view becomes 250.
            translateX = (maxWidth - bitmapWidth*scaleX) / 2;
        }
        // Center image vertically if smaller than view
        if (translateY > 0 && bitmapHeight*scaleY + translateY < maxHeight) {
            translateY = (maxHeight - bitmapHeight*scaleY) / 2;
        }

        // Set matrix values
        values[Matrix.MSCALE_X] = (float)scaleX;
        values[Matrix.MSCALE_Y] = (float)scaleY;
        values[Matrix.MTRANS_X] = (float)translateX;
        values[Matrix.MTRANS_Y] = (float)translateY;
        matrix.setValues(values);

        // Set matrix
        refreshImage();
    }
}
