package com.prilanor.pintu.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.ViewGroup;

import com.prilanor.pintu.editor.ScreenControl;
import com.prilanor.pintu.editor.TouchHandler;
import com.prilanor.pintu.editor.TouchImage;
import com.prilanor.pintu.photogeeker.EditHistory;

/**
 * What an effect reaches of the editor: the canvas (ScreenControl's photo), the layout holding it
 * (container), the crop overlay, the pen, and the canvas's own gestures.
 */
public class AppContext {
    private static AppContext instance;

    public static double screenWidth;
    public static double screenHeight;

    public ViewGroup container;

    private CanvasController controller;
    private TouchImage controlled;

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        ScreenControl screen = ScreenControl.getInstance();
        screenWidth = ScreenControl.screenWidth;
        screenHeight = ScreenControl.screenHeight;
        instance.container = screen.getScreenLayout();
        return instance;
    }

    public CanvasController getCanvasController() {
        TouchImage image = ScreenControl.getInstance().getImageControl();
        if (controller == null || controlled != image) {
            controller = new CanvasController(image);
            controlled = image;
        }
        controller.sync();
        return controller;
    }

    public CanvasController getController() {
        return getCanvasController();
    }

    /**
     * The photo as it was when the effect started.
     */
    public Bitmap getOriginalBitmap() {
        return ScreenControl.getInstance().getCurrentBitmap();
    }

    public GestureDetector getGestureDetector() {
        return ScreenControl.getInstance().getGestureDetector();
    }

    /**
     * Draws the layer (the pen's strokes) into the photo.
     */
    public void applyBitmap(Bitmap layer) {
        CanvasController canvas = getCanvasController();
        Bitmap photo = canvas.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(photo).drawBitmap(layer, 0, 0, null);
        canvas.setBitmap(photo);
        canvas.refresh();
    }

    /**
     * Gives the canvas its own gestures back after a drawing or touch effect.
     */
    public void exitEditMode() {
        CanvasController canvas = getCanvasController();
        canvas.refresh();
        canvas.setZoomEnabled(true);
        canvas.setDragEnabled(true);
        ScreenControl.getInstance().attachListeners();
    }

    /**
     * Puts back the photo as last saved in the edit history.
     */
    public void revert() {
        EditHistory.getInstance().restoreCurrent();
    }

    public PenTool getPenTool() {
        CanvasController canvas = getCanvasController();
        return new PenTool(canvas.getImageView(), canvas.getBitmap());
    }

    public TouchHandler getTouchHandler() {
        return new TouchHandler(getCanvasController());
    }

    public CropHandle[] getCropHandles() {
        float size = 90 * container.getResources().getDisplayMetrics().density / 2;
        CropHandle[] handles = new CropHandle[4];
        for (int i = 0; i < 4; i++) {
            handles[i] = new CropHandle(container.getContext(), container, size);
        }
        return handles;
    }

    public CropLine[] getCropLines() {
        CropLine[] lines = new CropLine[4];
        for (int i = 0; i < 4; i++) {
            lines[i] = new CropLine(container.getContext(), container);
        }
        return lines;
    }

    /**
     * A two-finger step from an effect's touch handling moves the canvas.
     */
    public void handlePinch(PointerSnapshot snapshot) {
        ScreenControl.getInstance().onGesture(snapshot);
    }

    public void setPointerSnapshot(PointerSnapshot snapshot) {
        ScreenControl.getInstance().onGesture(snapshot);
    }
}
