/*
 * Runs CMTProcessor.redeyeEffect on a small square around each tapped point of the bitmap and
 * writes the square back in place. The square's half-side is 10 divided by the display zoom, so it
 * keeps about the same size on screen. The bitmap goes to saveBitmap on entry and after each touch
 * ends.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.prilanor.lib.Logger;
import com.prilanor.pintu.core.MatrixPoint;
import com.prilanor.pintu.layout.LayoutManager;
import com.prilanor.pintu.layout.UndoRedoBarLayout;
import com.prilanor.pintu.photogeeker.Diagnostics;
import com.prilanor.pintu.photogeeker.PhotoGeekerManager;

public class PartialRedEyeRemoveEffect extends PartialEffect{
	protected String resultTag = "PartialRedEyeRemoveEffect_OK";
	
	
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
		// Truncated to int: rScale 2 gives r = 5 and a 10×10 region with the tap at (5, 5); any
		// rScale above 10 gives r = 0 and an empty region.
		int r = (int) (10 / rScale);
		int redeyeL = (int) loc.x - r;
		int redeyeT = (int) loc.y - r;
		int redeyeR = (int) loc.x + r;
		int redeyeB = (int) loc.y + r;
		// Taps whose square touches or crosses the bitmap edge are ignored rather than clipped.
		if (redeyeL < 0 || redeyeT < 0 || redeyeR >= w || redeyeB >= h) return;
		int cx = (int) loc.x - redeyeL;
		int cy = (int) loc.y - redeyeT;
		int roiH = redeyeB - redeyeT;
		int roiW = redeyeR - redeyeL;
		int oriROISize = roiW * roiH;
		
		try {
			
			int[] ROI = new int[oriROISize];
			bitmap.getPixels(ROI, 0, roiW, redeyeL, redeyeT, roiW, roiH);
			Logger.debug("---------r--------", String.valueOf(r));
			CMTProcessor.redeyeEffect(ROI, roiW, roiH, cx, cy, r);
			
			bitmap.setPixels(ROI, 0, roiW, redeyeL, redeyeT, roiW, roiH);			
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
