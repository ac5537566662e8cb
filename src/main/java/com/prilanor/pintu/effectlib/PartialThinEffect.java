/*
 * Applies CMTProcessor.thinEffect to a square around the start of each drag, passing the start and
 * end relative to that square, and writes the result back. Inside the bitmap the square is copied
 * with one getPixels call. When the square crosses an edge it is copied pixel by pixel with zeros
 * outside, and only nonzero results inside the bitmap are written back. The bitmap goes to
 * saveBitmap on entry and after every drag, even one that ran out of memory.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.prilanor.lib.VersionUtil;
import com.prilanor.pintu.core.MatrixPoint;
import com.prilanor.pintu.layout.LayoutManager;
import com.prilanor.pintu.layout.UndoRedoBarLayout;
import com.prilanor.pintu.photogeeker.Diagnostics;
import com.prilanor.pintu.photogeeker.Ids;
import com.prilanor.pintu.photogeeker.PhotoGeekerManager;

public class PartialThinEffect extends PartialEffect{
	
	protected String resultTag = "PartialThinEffect_OK";
	
	public PartialThinEffect(){
		toastResId = VersionUtil.getVersion() <= 4 ? Ids.ToastIds.thinToast16 : Ids.ToastIds.thinToast;
		touchMode = 2;
	}
	@Override
	public void onEnter() {
		super.onEnter();
		UndoRedoBarLayout undoRedoBar = (UndoRedoBarLayout) LayoutManager.getInstance().getUndoRedoBar();
		undoRedoBar.setVisibility(View.VISIBLE);
		PhotoGeekerManager.getInstance().saveBitmap(controller.getBitmap(), false);
	}
	
	@Override
	protected void onDrag(MatrixPoint start, MatrixPoint end) {
		Bitmap bitmap = controller.getBitmap();
		int effectRadius = 80;
		int padding = 10;
		
		float[] values = new float[9];
		Matrix matrix = controller.getMatrix();
		matrix.getValues(values);
		float scaleX = values[Matrix.MSCALE_X];
		float skewX = values[Matrix.MSKEW_X];
		double rScale = Math.sqrt((double) (scaleX * scaleX + skewX * skewX));
		
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// rScale 1 gives r = 80 + 10 = 90 and a 180×180 square whose left-top is start − 90. The
		// start then sits at (90, 90) and the end at (90 + dx, 90 + dy).
		int r = (int) (effectRadius / rScale) + padding;
		int effectL, effectT;
		int effectW = 2 * r;
		int effectH = 2 * r;
		//拖动起点
		int sx = (int) start.x;
		int sy = (int) start.y;
		//拖动终点
		int tx = (int) end.x;
		int ty = (int) end.y;
		
		effectL = sx - r;
		effectT = sy - r;
		if (effectL < 0 || effectT < 0 || sx + r >= w || sy + r >= h) {
			// the area crosses the bitmap edge: copy pixel by pixel, padding outside with 0

			int bufferLength = effectW * effectH;
			try {
				int[] ROI = new int[bufferLength];
				for (int i = 0; i < effectH; ++i) {
					for (int j = 0; j < effectW; ++j) {
						int x = effectL + j;
						int y = effectT + i;
						if (x < 0 || y < 0 || x >= w || y >= h) {
							ROI[i * effectW + j] = 0;
						} else {
							ROI[i * effectW + j] = bitmap.getPixel(effectL + j, effectT + i);
						}
					}
				}
				
				CMTProcessor.thinEffect(ROI, effectW, effectH, sx - effectL, 
						sy - effectT, tx - effectL, ty - effectT, r, 0.3f);
				
				for (int i = 0; i < effectH; ++i) {
					for (int j = 0; j < effectW; ++j) {
						int pixel = ROI[i * effectW + j];
						// Zero results are skipped even inside the bitmap, so pixels that come out
						// as exactly 0 there keep their old value.
						if (pixel != 0) {
							int x = effectL + j;
							int y = effectT + i;
							if (x < 0 || y < 0 || x >= w || y >= h) {
								continue;
							} else { 
								bitmap.setPixel(effectL + j, effectT + i, pixel);
							}
						}
					}
				}
				controller.refresh();
				
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			    Diagnostics.onOutOfMemory();
			}
			
			// Saved on this path too, then return so the in-bounds path below does not run as
			// well.
			PhotoGeekerManager.getInstance().saveBitmap(bitmap, false);
			return;
		}
		
		try {	
			int[] outArry = new int[effectW * effectH];
			// The whole square lies inside the bitmap here, so one bulk read and one bulk write
			// replace the per-pixel loops.
			bitmap.getPixels(outArry, 0, effectW, effectL, effectT, effectW, effectH);
			
			CMTProcessor.thinEffect(outArry, effectW, effectH, sx - effectL, 
					sy - effectT, tx - effectL, ty - effectT, r, 0.3f);
			
			bitmap.setPixels(outArry, 0, effectW, effectL, effectT, effectW, effectH);
			controller.refresh();
			
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		    Diagnostics.onOutOfMemory();
		}
		
		PhotoGeekerManager.getInstance().saveBitmap(bitmap, false);

	}
	
	
}
