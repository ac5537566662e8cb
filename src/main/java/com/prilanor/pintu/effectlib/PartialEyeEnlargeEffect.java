/*
 * Runs CMTProcessor.eyeEnlarge on a square around a tapped eye. A tap first takes the centroid of
 * dark pixels in a 40×40 box. It then flood-fills the dark blob there, inside a clamped box of up
 * to 200 pixels, to estimate the blob's radius, and a plausible radius moves the tap to that
 * centroid. findEyeCenter must run before measureEyeRadius because it sets the brightnessThreshold
 * field that the second reads. measureEyeRadius and floodFill share the bounding-box and count
 * fields.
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

import java.util.Vector;

public class PartialEyeEnlargeEffect extends PartialEffect{
	protected String resultTag = "PartialEyeEnlargeEffect_OK";
	public PartialEyeEnlargeEffect(){
		touchMode = 1;
	}
	@Override
	public void onEnter() {
		super.onEnter();
		UndoRedoBarLayout undoRedoBar = (UndoRedoBarLayout) LayoutManager.getInstance().getUndoRedoBar();
		undoRedoBar.setVisibility(View.VISIBLE);
		// The bitmap goes to saveBitmap with false here, before any tap changes it, and again in
		// onTouchEnd after each touch.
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
		// rScale is the length of the matrix's first row, the zoom with rotation factored out;
		// dividing radii by it keeps them a fixed size on screen. Example: scaleX 0.6 and skewX
		// 0.8 give rScale 1.
		float rScale = (float) Math.sqrt((double) (scaleX * scaleX + skewX * skewX));
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int r = 40;
		int eyeL = (int) loc.x - r / 2;
		int eyeT = (int) loc.y - r / 2;
		int eyeR = (int) loc.x + r / 2;
		int eyeB = (int) loc.y + r / 2;
		// The first probe is the 40×40 box loc ± 20; a tap whose box leaves the bitmap does
		// nothing.
		if (eyeL < 0 || eyeT < 0 || eyeR > w || eyeB >= h) return;
		
		int cx = (int) loc.x - eyeL;
		int cy = (int) loc.y - eyeT;
		int roiH = eyeB - eyeT;
		int roiW = eyeR - eyeL;
		int oriROISize = roiW * roiH;
		try {
			int[] oriROI = new int[oriROISize];
			bitmap.getPixels(oriROI, 0, roiW, eyeL, eyeT, roiW, roiH);
			
			MatrixPoint centerOfEye = new MatrixPoint();
			centerOfEye = findEyeCenter(oriROI, roiW, roiH);
			// The centroid is relative to the probe box, so it is shifted into bitmap coordinates.
			centerOfEye.x += eyeL;
			centerOfEye.y += eyeT;
			
			//measure the radius of the eye
			r = 200;
			int rectLeft = (int) loc.x - r / 2;
			int rectTop = (int) loc.y - r / 2;
			int rectRight = (int) loc.x + r / 2;
			int rectBottom = (int) loc.y + r / 2;
			// This box is clamped rather than rejected, so it shrinks near an edge, and it stays
			// centred on the tap, not on the centroid.
			if (rectLeft < 0) rectLeft = 0;
			if (rectTop < 0) rectTop = 0;
			if (rectRight > w - 1) rectRight = w - 1;
			if (rectBottom > h - 1) rectBottom = h - 1;
			roiH = rectBottom - rectTop;
			roiW = rectRight - rectLeft;
			oriROISize = roiW * roiH;
			oriROI = new int[oriROISize];
			bitmap.getPixels(oriROI, 0, roiW, rectLeft, rectTop, roiW, roiH);
			centerOfEye.x -= rectLeft;
			centerOfEye.y -= rectTop;
			float eyeRadius = measureEyeRadius(oriROI, roiW, roiH, centerOfEye);
			centerOfEye.x += rectLeft;
			centerOfEye.y += rectTop;
			// Radii under 8, and the 0 returned for a missing or oversized blob, count as no eye;
			// loc then stays where the user tapped.
			if (eyeRadius < 8) eyeRadius = 0;
			Logger.info("Enlarge", "Point" + loc.x + " " + loc.y);
			Logger.info("Enlarge", "centerOfEye" + centerOfEye.x + " " + centerOfEye.y);
			if ( eyeRadius != 0) {
				loc.x = centerOfEye.x;
				loc.y = centerOfEye.y;
			}
			Logger.info("Enlarge", "Point" + loc.x + " " + loc.y);
			
			// With rScale 2 the half-side is 40 / 2 + 2 = 22, giving a 44×44 region; unlike the
			// probes, this region is dropped if any edge touches the bitmap border.
			r = (int) (eyeEnlargeRadius / rScale) + eyePadding;
			eyeL = (int) loc.x - r;
			eyeT = (int) loc.y - r;
			eyeR = (int) loc.x + r;
			eyeB = (int) loc.y + r;
			if (eyeL < 0 || eyeT < 0 || eyeR >= w || eyeB >= h) return;
			
			cx = (int) loc.x - eyeL;
			cy = (int) loc.y - eyeT;
			roiH = eyeB - eyeT;
			roiW = eyeR - eyeL;
			int[] roiBuff = new int[roiW * roiH];
			bitmap.getPixels(roiBuff, 0, roiW, eyeL, eyeT, roiW, roiH);

			// The centre (cx, cy) equals (r, r) because loc sits r pixels in from the region's
			// left and top.
			CMTProcessor.eyeEnlarge(roiBuff, roiW, roiH, cx, cy, r, 0.1f);
			bitmap.setPixels(roiBuff, 0, roiW, eyeL, eyeT, roiW, roiH);
			controller.refresh();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Diagnostics.onOutOfMemory();
		}
	}
	
	/**
	 * Takes each pixel's luma (0.299R + 0.587G + 0.114B) and sets brightnessThreshold to 60% of
	 * the integer-truncated mean. It returns the mean position of darker pixels, or the box centre
	 * if none is darker. Example: a mean of 150 gives threshold 90.
	 */
	private MatrixPoint findEyeCenter(int[] bits, int w, int h) {
		int[] oriGray = new int[w * h];
		boolean[] grayBin = new boolean[w * h];
		int sumOfGray = 0;
		float ave = 0;
		MatrixPoint center = new MatrixPoint(0.0f, 0.0f);
		
		for (int i = 0; i < w * h; ++i) {
			int R = (bits[i] >> 16) & 0xff;
			int G = (bits[i] >> 8) & 0xff;
			int B = bits[i] & 0xff;
			oriGray[i] = (int) (0.299 * R + 0.587 * G + 0.114 * B);
			sumOfGray += oriGray[i];
		}
		ave = sumOfGray / (w * h);
		brightnessThreshold = ave * 0.6f;
		int sumOfBlackPixels = 0;
		int sumOfBlackX = 0, sumOfBlackY = 0;
		for (int i = 0; i < w * h; ++ i) {
			if (oriGray[i] >= brightnessThreshold) {
				grayBin[i] = true;
			} else {
				grayBin[i] = false;
				sumOfBlackX += (i % w);
				sumOfBlackY += (i / w);
				++sumOfBlackPixels;
			}
		}
		
		Logger.info("findCenterOfEye", "numOfBlackPixels" + sumOfBlackPixels);
		if (sumOfBlackPixels > 0) {
			center.x = (float) sumOfBlackX / sumOfBlackPixels;
			center.y = (float) sumOfBlackY / sumOfBlackPixels;
		} else {
			center.x = w / 2;
			center.y = h / 2;
		}
		return center;
	}
	
	/**
	 * Bounding box and dark-pixel count of the last fill; measureEyeRadius resets them and
	 * floodFill grows them.
	 */
	private int minX, maxX, minY, maxY;
	private int pixels;
	private int maxSizeOfInitRegion = 2000;
	private float brightnessThreshold = 0;
	/**
	 * Binarises with the threshold left by findEyeCenter and flood-fills from a dark seed near the
	 * centre. It returns the geometric mean of the region's bounding-box sides, so a 12 by 10 box
	 * gives sqrt(120) ≈ 10.95. More than 2000 dark pixels gives 0.
	 */
	private float measureEyeRadius(int[] bits, int w, int h, MatrixPoint center) {
		int[] oriGray = new int[w * h];
		boolean[] grayBin = new boolean[w * h];
		pixels = 0;
		minX = 10000;
		maxX = -10000;
		minY = 10000;
		maxY = -10000;
		float eyeRadius = 0;
		int cx = (int) center.x;
		int cy = (int) center.y;
		if (cx < 0) cx = 0;
		if (cx > w - 1) cx = w - 1;
		if (cy < 0) cy = 0;
		if (cy > h - 1) cy = h - 1;

		for (int i = 0; i < w * h; ++i) {
			int R = (bits[i] >> 16) & 0xff;
			int G = (bits[i] >> 8) & 0xff;
			int B = bits[i] & 0xff;
			oriGray[i] = (int) (0.299 * R + 0.587 * G + 0.114 * B);
		}
		for (int i = 0; i < w * h; ++i) {
			if (oriGray[i] >= brightnessThreshold)
				grayBin[i] = true;
			else
				grayBin[i] = false;
		}
		
		/* start point is white pixel */
		if (grayBin[cy * w + cx]) {
			/* find a black pixel near the center */
			int num = 5;
			int sx = cx, sy = cy;
			// Scans a 5×5 window at offsets −3 to +1. Each later dark pixel overwrites the earlier
			// one, so the last in row order becomes the seed, and the radius is 0 if none is dark.
			for (int i = 0; i < num; ++i) {
				for (int j = 0; j < num; ++j) {
					if (cx - 3 + j >= 0 && cx - 3 + j < w && cy - 3 + i >= 0 && cy - 3 + i < h
							&& !grayBin[(cy - 3 + i) * w + (cx - 3 + j)]) {
						sx = cx - 3 + j;
						sy = cy - 3 + i;
					}
				}
			}
			if (grayBin[sy * w + sx]) return 0;
			floodFill(sx, sy, grayBin, w, h);
		} else {
			floodFill(cx, cy, grayBin, w, h);
		}
		
		/* compute the eye radius from the fill region */
		if (pixels > maxSizeOfInitRegion) eyeRadius = 0;
		else {
			eyeRadius = (float) Math.sqrt((maxX - minX) * (maxY - minY));
		}
		
		return eyeRadius;
	}
	
	/* start with the init seed region and fill the connected black pixels */
	private void floodFill(int sx, int sy, boolean[] grayBin, int w, int h) {
		Vector<MatrixPoint> seedsVector = new Vector<MatrixPoint>();
		boolean[] isFill = new boolean[w * h];
		boolean[] isPassed = new boolean[w * h];
		for (int i = 0; i < h; ++i) {
			for (int j = 0; j < w; ++j) {
				isFill[i * w + j] = false;
				isPassed[i * w + j] = false;
			}
		}
		
		seedsVector.add(new MatrixPoint(sx, sy));
		while (!seedsVector.isEmpty()) {
			int x = (int) seedsVector.get(seedsVector.size() - 1).x;
			int y = (int) seedsVector.get(seedsVector.size() - 1).y;
			
			seedsVector.remove(seedsVector.size() - 1);
			if (x >= w - 1 || x <= 0 || y >= h - 1 || y <= 0)
				continue;
			
			/* we think this is not eye if the size of this fill region is too large */
			if (pixels > maxSizeOfInitRegion) 
				break;
			
			isPassed[y * w + x] = true;
			if (x < minX) minX = x;
			if (x > maxX) maxX = x;
			if (y < minY) minY = y;
			if (y > maxY) maxY = y;
			
			/* the pixel belongs to connected region */
			if (!grayBin[y * w + x]) {
				++pixels;
				isFill[y * w + x] = true;
				if(!isPassed[(y + 1) * w + x])
					seedsVector.add(new MatrixPoint(x, y + 1));
				if(!isPassed[y * w + x + 1])
					seedsVector.add(new MatrixPoint(x + 1, y));
				if(!isPassed[y * w + x - 1])
					seedsVector.add(new MatrixPoint(x - 1, y));
				if(!isPassed[(y - 1) * w + x])
					seedsVector.add(new MatrixPoint(x, y - 1));
			}
		}
	}
	
	private int eyeEnlargeRadius = 40;
	private int eyePadding = 2;
	
	@Override
	protected void onTouchEnd() {
		PhotoGeekerManager.getInstance().saveBitmap(controller.getBitmap(), false);
	}
}
