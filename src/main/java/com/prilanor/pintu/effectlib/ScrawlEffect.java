/*
 * Hands canvas touches to the PenTool. onEnter routes touches on the canvas view to the pen, turns
 * off zoom and drag, and shows the scrawl bar wired to this object for width, colour and
 * pen/eraser changes. Undo, redo, width and colour calls are forwarded to the pen, so onEnter must
 * set pen before any of them. Confirm applies the pen's bitmap and recycles it, while cancel exits
 * edit mode without applying.
 */
package com.prilanor.pintu.effectlib;

import android.view.View;

import com.prilanor.pintu.core.AppContext;
import com.prilanor.pintu.core.CanvasController;
import com.prilanor.pintu.core.PenTool;
import com.prilanor.pintu.drawing.DegreeBarController;
import com.prilanor.pintu.drawing.DegreeBarController.DegreeBarListener;
import com.prilanor.pintu.layout.LayoutManager;
import com.prilanor.pintu.layout.ScrawlBarLayout;
import com.prilanor.pintu.layout.ScrawlBarLayout.OnScrawlTypeChangeListener;
import com.prilanor.pintu.photogeeker.PhotoGeekerManager;

public class ScrawlEffect extends BaseEffect implements DegreeBarListener, OnScrawlTypeChangeListener {
    private PenTool pen;
    /**
     * Both fields are taken from the AppContext singleton when the effect is constructed, not at
     * onEnter.
     */
    private AppContext toolManager = AppContext.getInstance();
    private CanvasController canvasController = AppContext.getInstance().getCanvasController();

	@Override
	public void setPenWidth(int progress) {
		// Progress 0 maps to width 1.
		pen.setPenWidth(progress + 1);
	}


	@Override
	public void onEnter() {
		pen = toolManager.getPenTool();
		canvasController.getView().setOnTouchListener(pen);
		canvasController.setZoomEnabled(false);
		canvasController.setDragEnabled(false);
		
		ScrawlBarLayout bar = (ScrawlBarLayout) LayoutManager.getInstance().getScrawlBar();
		new DegreeBarController(bar, this, 50);
		
		bar.setVisibility(View.VISIBLE);
		bar.setOnScrawlTypeChangeListener(this);
		bar.getSeekBar().setProgress(10);
	}

	@Override
	public boolean onConfirm() {

		// The bitmap is applied before it is recycled, and the field is cleared afterwards because
		// a recycled bitmap cannot be drawn again.
		toolManager.applyBitmap(pen.bitmap);
		toolManager.exitEditMode();
        pen.bitmap.recycle();
        pen.bitmap = null;
        PhotoGeekerManager.getInstance().onEffectFinished();

		return true;
	}

    @Override
    public boolean onCancel() {
        toolManager.exitEditMode();
        PhotoGeekerManager.getInstance().onEffectFinished();
        return true;
    }
    
    @Override
    public void onTypeSelected(ScrawlBarLayout.ScrawlType type) {
    	if (type == ScrawlBarLayout.ScrawlType.Pen) {
    		pen.setPenMode();
    	} else {
    		pen.setEraserMode();
    	}
    }
    
    @Override
    public void setPenColor(int color) {
    	pen.setPenColor(color);
    }

    @Override
    public void onColorSelected(int color) {
        setPenColor(color);
    }

    @Override
    public void onUndo() {
        pen.undo();
    }

    @Override
    public void onRedo() {
        pen.redo();
    }

    @Override
    public void onPause() {
        // pen.bitmap is saved with true only when saveOnPause is set; the pen is handed to
        // onPenPaused either way.
        if(PhotoGeekerManager.getInstance().saveOnPause){
            PhotoGeekerManager.getInstance().saveBitmap(pen.bitmap, true);
        }
        PhotoGeekerManager.getInstance().onPenPaused(pen);
    }

    @Override
    public void onResume() {
        PhotoGeekerManager.getInstance().onPenResumed(pen);
    }

	@Override
	public void onPenWidthChanged(int progress) {
		setPenWidth(progress);
	}

}
