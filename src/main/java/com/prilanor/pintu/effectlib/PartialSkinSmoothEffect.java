/*
 * Applies CMTProcessor.skinSmoothPointEffect to a square of the bitmap around each tap and writes
 * the square back in place. The square extends radiusPadding pixels past the radius given to the
 * native call on every side. The bitmap goes to saveBitmap on entry and at each touch end.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.prilanor.pintu.core.MatrixPoint;
import com.prilanor.pintu.layout.LayoutManager;
import com.prilanor.pintu.layout.UndoRedoBarLayout;
import com.prilanor.pintu.photogeeker.Diagnostics;
import com.prilanor.pintu.photogeeker.PhotoGeekerManager;

public class PartialSkinSmoothEffect extends PartialEffect{
	protected String resultTag = "PartialSkinSmoothEffect_OK";
	private int baseRadius = 10;
	private int radiusPadding = 10;
	
	@Override
	public void onEnter() {
		super.onEnter();
		UndoRedoBarLayout undoRedoBar = (UndoRedoBarLayout) LayoutManager.getInstance().getUndoRedoBar();
		undoRedoBar.setVisibility(View.VISIBLE);
		
		 PhotoGeekerManager.getInstance().saveBitmap(controller.getBitmap(), false);
	}
	
	@Override
	protected void onSingleTouch(MatrixPoint loc) {
		
		Bitmap bitmap = controller.getBitmap();
		
		float[] values = new float[9];
		Matrix matrix = controller.getMatrix();
		matrix.getValues(values);
		float scaleX = values[Matrix.MSCALE_X];
		float skewX = values[Matrix.MSKEW_X];
		double rScale = Math.sqrt((double) (scaleX * scaleX + skewX * skewX));
		
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		//skinSmoothBrushRadius
		int r = (int) (baseRadius / rScale) + radiusPadding;
		int skinSmoothL = (int) loc.x - r;
		int skinSmoothT = (int) loc.y - r;
		int skinSmoothR = (int) loc.x + r;
		int skinSmoothB = (int) loc.y + r;
		// A tap whose square reaches the bitmap edge is skipped.
		if (skinSmoothL < 0 || skinSmoothT < 0 || skinSmoothR >= w || skinSmoothB >= h) return;
		
		int cx = (int) loc.x - skinSmoothL;
		int cy = (int) loc.y - skinSmoothT;
		int roiH = skinSmoothB - skinSmoothT;
		int roiW = skinSmoothR - skinSmoothL;
		int oriROISize = roiW * roiH;
		int [] oriROI = null;
		
		try {
			oriROI = new int[oriROISize];
			bitmap.getPixels(oriROI, 0, roiW, skinSmoothL, skinSmoothT, roiW, roiH);
			// The centre (cx, cy) is (r, r) within the buffer.
			CMTProcessor.skinSmoothPointEffect(oriROI, roiW, roiH, cx, cy, r - radiusPadding);
			bitmap.setPixels(oriROI, 0, roiW, skinSmoothL, skinSmoothT, roiW, roiH);
			controller.refresh();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Diagnostics.onOutOfMemory();
		} 
	}
	
	@Override
	protected void onTouchEnd() {
		 PhotoGeekerManager.getInstance().saveBitmap(controller.getBitmap(), false);
	}
}
