/*
 * Hands the parent's grayscale matrix plus this class's five constants to
 * CMTProcessor.singleColorEffect; pix then returns to the bitmap.
 */
package com.prilanor.pintu.effectlib;

public class OneKeySingleColorPurpleEffect extends OneKeySingleColorEffect {

	@Override
	public void applyColorMatrix(int[] pix, int w, int h, float[] baseMatrix) {
		CMTProcessor.singleColorEffect(pix, w, h, baseMatrix
				, 0.5f, 0, 0.5f, 0.09f, 0.15f);
	}

}
