/*
 * Applies CMTProcessor.skinWhitePointEffect to a square of the bitmap around each tap, together
 * with a copy of the whole bitmap taken in onEnter. That copy is not refreshed after taps, so
 * every call sees the pixels as they were on entry, and onEnter must run before any tap. Edited
 * squares are written back in place. The bitmap goes to saveBitmap on entry and at each touch end.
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

public class PartialSkinWhiteEffect extends PartialEffect {
	protected String resultTag = "PartialSkinSmoothEffect_OK";
	private int[] originalPixels = null;
	private int brushRadius = 40;

	@Override
	public void onEnter() {
		super.onEnter();
		int w = controller.bitmapWidth;
		int h = controller.bitmapHeight;
		// Full-size copy in row order with stride w, held in a field as w*h ints.
		originalPixels = new int[w * h];
		controller.getBitmap().getPixels(originalPixels, 0, w, 0, 0, w, h);

		UndoRedoBarLayout undoRedoBar = (UndoRedoBarLayout) LayoutManager
				.getInstance().getUndoRedoBar();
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
		double rScale = Math.sqrt((double) (scaleX * scaleX + skewX
				* skewX));

		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// skinSmoothBrushRadius
		int r = (int) (brushRadius / rScale);
		int skinSmoothL = (int) loc.x - r;
		int skinSmoothT = (int) loc.y - r;
		int skinSmoothR = (int) loc.x + r;
		int skinSmoothB = (int) loc.y + r;
		if (skinSmoothL < 0 || skinSmoothT < 0 || skinSmoothR >= w
				|| skinSmoothB >= h)
			return;

		int roiH = skinSmoothB - skinSmoothT;
		int roiW = skinSmoothR - skinSmoothL;
		int oriROISize = roiW * roiH;

		try {
			int[] ROI = new int[oriROISize];
			bitmap.getPixels(ROI, 0, roiW, skinSmoothL, skinSmoothT, roiW, roiH);

			// The snapshot is passed with the full width w and the square's left and top, which
			// locate the square within it.
			CMTProcessor.skinWhitePointEffect(originalPixels,
					ROI, roiW, w, skinSmoothL, skinSmoothT, r);
			bitmap.setPixels(ROI, 0, roiW, skinSmoothL, skinSmoothT, roiW,
					roiH);
			controller.refresh();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Diagnostics.onOutOfMemory();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onTouchEnd() {
		PhotoGeekerManager.getInstance().saveBitmap(controller.getBitmap(), false);
	}

}
