package com.prilanor.pintu.photogeeker;

import android.graphics.Bitmap;
import android.view.View;

import com.prilanor.pintu.core.AppContext;
import com.prilanor.pintu.core.PenTool;
import com.prilanor.pintu.layout.LayoutManager;

/**
 * The editor's services to a running effect: its steps go into the undo queue, its hint toast
 * and its tool bar go away when it ends, and the pen stops and resumes drawing.
 */
public class PhotoGeekerManager {
    private static final PhotoGeekerManager instance = new PhotoGeekerManager();

    /** Whether a paused drawing keeps its strokes as an undo step. */
    public boolean saveOnPause = false;

    public static PhotoGeekerManager getInstance() {
        return instance;
    }

    public void saveBitmap(Bitmap bitmap, boolean force) {
        UndoRedoQueue.getInstance().pushCheckPoint(bitmap, force);
    }

    public void saveState(Bitmap bitmap, boolean force) {
        UndoRedoQueue.getInstance().pushCheckPoint(bitmap, force);
    }

    public void hideToast() {
        LayoutManager.getInstance().hideToast();
    }

    public void onEffectFinished() {
        LayoutManager.getInstance().getScrawlBar().setVisibility(View.INVISIBLE);
    }

    public void onPenPaused(PenTool pen) {
        AppContext.getInstance().getCanvasController().getView().setOnTouchListener(null);
    }

    public void onPenResumed(PenTool pen) {
        AppContext.getInstance().getCanvasController().getView().setOnTouchListener(pen);
    }
}
