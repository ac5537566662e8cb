/*
 * Applies a one-step filter to a bitmap in place. All pixels are copied into an int array,
 * rewritten by CMTProcessor.postivefilterEffect and copied back; an OutOfMemoryError is reported
 * and yields false.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

import com.prilanor.pintu.photogeeker.Diagnostics;

public class OneKeyPostiveFilterEffect extends OneKeyEffect {

	@Override
	protected boolean applyEffect(Bitmap bitmap) {
		try{
			//图片初始
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int[] pix = new int[w*h];
			bitmap.getPixels(pix, 0, w, 0, 0, w, h);
			//滤镜效果
			CMTProcessor.postivefilterEffect(pix, w, h);
			bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		} catch (OutOfMemoryError e){
			e.printStackTrace();
			Diagnostics.handleOutOfMemory();
			return false;
		}
		return true;
	}

}
