/*
 * Enters acne-removal mode. setupEffect shows a hint and hands the image view's touches to the
 * shared touch handler with zoom and drag turned off. It also shows the undo/redo bar and saves
 * the current bitmap state. Cancelling reverts through AppContext and displays the canvas bitmap
 * again, while confirming keeps the edits as they are.
 */
package com.prilanor.pintu.effectlib;

import android.view.View;

import com.prilanor.pintu.core.AppContext;
import com.prilanor.pintu.core.CanvasController;
import com.prilanor.pintu.editor.TouchHandler;
import com.prilanor.pintu.layout.LayoutManager;
import com.prilanor.pintu.layout.UndoRedoBarLayout;
import com.prilanor.pintu.photogeeker.Ids;
import com.prilanor.pintu.photogeeker.PhotoGeekerManager;

/**
 * 去痘
 *
 *
 */
public class LoopForRemoveAcneEffect extends BaseEffect {

    /**
     * Both fields are taken from the AppContext singleton when the effect is constructed.
     */
    private AppContext editorManager = AppContext.getInstance();
    private CanvasController imageEditor = AppContext.getInstance().getCanvasController();

    private TouchHandler touchHandler;

    @Override
    public boolean onConfirm() {
        return true;
    }

    @Override
    public boolean onCancel() {
        AppContext.getInstance().revert();
        // After the revert, the image view gets the canvas bitmap again and is invalidated so the
        // reverted image is drawn.
        AppContext.getInstance().getCanvasController().getImageView().setImageBitmap(AppContext.getInstance().getCanvasController().getBitmap());
        AppContext.getInstance().getCanvasController().getImageView().invalidate();
        return true;
    }

    public LoopForRemoveAcneEffect() {
    }

    @Override
    public void setupEffect() {
        LayoutManager.getInstance().showToast(Ids.ToastIds.toast_loop_acne);

        touchHandler = editorManager.getTouchHandler();

        imageEditor.getImageView().setOnTouchListener(touchHandler);
        // Zoom and drag stay disabled while touchHandler receives the image view's touches.
        imageEditor.setZoomEnabled(false);
        imageEditor.setDragEnabled(false);

        ((UndoRedoBarLayout) LayoutManager.getInstance().getUndoRedoBar()).setVisibility(View.VISIBLE);
        PhotoGeekerManager.getInstance().saveState(imageEditor.getBitmap(), false);
    }
}
