/*
 * Passes the parent's grayscale matrix and five fixed constants to CMTProcessor.singleColorEffect;
 * the parent writes pix back.
 */
package com.prilanor.pintu.effectlib;

public class OneKeySingleColorBlueEffect extends OneKeySingleColorEffect {

	@Override
	public void applyColorMatrix(int[] pix, int w, int h, float[] baseMatrix) {
		CMTProcessor.singleColorEffect(pix, w, h, baseMatrix
				, 0, 0, 1, 0.35f, 0.45f);
	}

}
