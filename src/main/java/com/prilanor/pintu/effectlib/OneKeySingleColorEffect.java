/*
 * Shared pipeline for the single-color effects: copy every pixel out, build a grayscale matrix,
 * let the subclass's applyColorMatrix rewrite the pixels, write them back and refresh the editor.
 * An OutOfMemoryError is reported and yields false.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

import com.prilanor.pintu.photogeeker.Diagnostics;

public abstract class OneKeySingleColorEffect extends OneKeyEffect{

	@Override
	protected boolean applyEffect(Bitmap bitmap) {
		try{
			//图片初始
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int[] pix = new int[w*h];
			bitmap.getPixels(pix, 0, w, 0, 0, w, h);
			//灰度化
			float[] baseMatrix = new float[]{
	                0.30f, 0.59f, 0.11f, 0, 0, 
	                0.30f, 0.59f, 0.11f, 0, 0, 
	                0.30f, 0.59f, 0.11f, 0, 0, 
	                0, 0, 0, 1, 0, };
			// Each color row above gives 0.30R + 0.59G + 0.11B, weights summing to 1.0 so white
			// stays 255; the last row passes alpha through.
			applyColorMatrix(pix, w, h, baseMatrix);
			bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		    editor.refresh();
		} catch (OutOfMemoryError e){
			e.printStackTrace();
			Diagnostics.handleOutOfMemory();
			return false;
		}
		return true;
	}
	
	/**
	 * Implementations must change pix in place, since only that array reaches the bitmap.
	 */
	public abstract void applyColorMatrix(int[] pix, int w, int h, float[] baseMatrix);
}
