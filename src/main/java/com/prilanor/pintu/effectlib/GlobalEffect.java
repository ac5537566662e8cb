package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

import com.prilanor.pintu.core.AppContext;
import com.prilanor.pintu.core.CanvasController;
import com.prilanor.pintu.drawing.DegreeBarController.DegreeBarListener;
import com.prilanor.pintu.photogeeker.Diagnostics;

/**
 * Base for effects that work on the whole image and take input from the degree bar.
 */
public abstract class GlobalEffect extends BaseEffect implements
		DegreeBarListener {
	/** applied bitmap holder **/
	protected Bitmap sourceBitmap = null;

	/** preview canvas controller **/
	protected CanvasController previewHost = AppContext.getInstance()
			.getCanvasController();

	@Override
	public void setupEffect() {
		previewHost.reset();
		previewHost.setScaleEnabled(false); // 设定为不可以缩放
		previewHost.setRotationEnabled(false);
		try {
			// A copy of the original bitmap is made where possible; on cancel or confirm the effect
			// recycles it only when it is not the original itself.
			sourceBitmap = Bitmap.createBitmap(AppContext.getInstance()
					.getOriginalBitmap());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Diagnostics.report();
			sourceBitmap = AppContext.getInstance().getOriginalBitmap();
		}
	}

	private void releaseSource() {
		if (sourceBitmap != null
				&& sourceBitmap != AppContext.getInstance().getOriginalBitmap()) {
			sourceBitmap.recycle();
		}
	}

	@Override
	public boolean onCancel() {
		releaseSource();
		return true;
	}

	@Override
	public boolean onConfirm() {
		releaseSource();
		return true;
	}

	/** Translation functions **/
	protected int valueToPercent(int value, int minValue, int maxValue) {
		// For example, 30 in the range 10 to 50 gives 50. Integer division truncates, and equal
		// bounds divide by zero.
		return (value - minValue) * 100 / (maxValue - minValue);
	}

	protected int percentToValue(int percent, int minValue, int maxValue) {
		// This is the inverse of valueToPercent: 50 in the range 10 to 50 gives 30.
		return percent * (maxValue - minValue) / 100 + minValue;
	}
}
