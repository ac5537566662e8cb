/*
 * Softens a bitmap in place. Its pixels go through CMTProcessor.contrastEffect with 70, then
 * through llomo centred at (w/2, h/2), which is (320, 240) for a 641x480 bitmap by integer
 * division, before being written back. An OutOfMemoryError yields false.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

import com.prilanor.pintu.photogeeker.Diagnostics;

public class OneKeySoftenEffect extends OneKeyEffect {

	@Override
	protected boolean applyEffect(Bitmap bitmap) {
		try{
			//图片初始
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int[] pix = new int[w*h];
			bitmap.getPixels(pix, 0, w, 0, 0, w, h);
			//柔化
			CMTProcessor.contrastEffect(pix, w, h, 70);
			//特写
			CMTProcessor.llomo(pix, w, h, w/2, h/2, 255);
			bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		} catch (OutOfMemoryError e){
			e.printStackTrace();
			Diagnostics.handleOutOfMemory();
			return false;
		}
		return true;
	}
	
}
