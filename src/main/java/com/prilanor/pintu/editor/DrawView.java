/*
 * Lets the user draw strokes onto a bitmap shown in an ImageView. Touch events that the shared
 * ScreenControl gesture detector does not consume are wrapped in a TouchInput, and single-pointer
 * ones are routed to the pen controller as stroke start, continue and end. Before drawing, the
 * view's matrix is made equal to the TouchImage matrix and the canvas takes its inverse. setBitmap
 * must run before any drawing, since it binds one bitmap to the view, the canvas and the pen.
 */
package com.prilanor.pintu.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DrawView extends ImageView implements View.OnTouchListener {
    public Bitmap bitmap;
    protected TouchInput inputHandler;
    private Doodle penController;
    private TouchImage imageHolder;
    private Canvas canvas;

    @Override
    public boolean onTouch(View image, MotionEvent event) {
        ScreenControl control = ScreenControl.getInstance();
        GestureDetector gestureDetector = control.getGestureDetector();
        if (!gestureDetector.onTouchEvent(event)) {
            // Syncs only when the displayed matrix differs from the holder's. The inverse on the
            // canvas undoes the pan and zoom, so drawing through the canvas at a screen point
            // lands on the matching bitmap pixel.
            if (!getImageMatrix().equals(imageHolder.getMatrix())) {

                Matrix inverse = new Matrix();
                imageHolder.getMatrix().invert(inverse);
                getLayoutParams().height = ScreenControl.screenHeight;
                getLayoutParams().width = ScreenControl.screenWidth;
                setImageMatrix(imageHolder.getMatrix());
                canvas.setMatrix(inverse);
            }
            inputHandler.setEvent(event);
            // Only one-finger events draw; other actions, such as cancel, fall to the empty
            // default.
            if (inputHandler.getPointerCount() == 1) {
                switch (inputHandler.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        penController.startStroke(inputHandler);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        penController.continueStroke(inputHandler);
                        break;
                    case MotionEvent.ACTION_UP:
                        penController.endStroke(inputHandler);
                        break;
                    default:
                }
            }
        }
        // Returns true even when nothing was drawn, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    public void setPenWidth(int width){
        penController.setStrokeWidth(width);
    }

    public void setPenColor(int color){
        penController.setStrokeColor(color);
    }

    public void setBitmap(Bitmap bitmap2) {
        bitmap = bitmap2;
        setImageBitmap(bitmap);
        canvas.setBitmap(bitmap);
        penController.setBitmap(bitmap);
        invalidate();
    }

    protected DrawView(){
        super(null);
}
}
