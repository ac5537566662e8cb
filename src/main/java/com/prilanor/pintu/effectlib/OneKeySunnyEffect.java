/*
 * Screen-blends a sunlight overlay into the bitmap with CMTProcessor.screenEffect, then applies
 * the red, green and blue curves from curves/sunny.dat and writes the result back in place. An
 * OutOfMemoryError prints its trace and returns false.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

public class OneKeySunnyEffect extends OneKeyEffect {

	@Override
	protected boolean applyEffect(Bitmap bitmap) {
		try{
			//图片初始
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int[] orip = new int[w*h];
			bitmap.getPixels(orip, 0, w, 0, 0, w, h);
			// Bitmaps narrower than 200 pixels get the small asset; either one is loaded at w by
			// h, which the overlay's getPixels call needs.
			Bitmap overlay;
			//效果图上阳光区域
			if(w < 200){
				overlay = BitmapLoader.loadAsset("layer/sunnysmall.jpg", w, h, true);
			}else{
				overlay = BitmapLoader.loadAsset("layer/sunny.jpg", w, h, true);
			}
			int[] overp = new int[w*h];
			overlay.getPixels(overp, 0, w, 0, 0, w, h);
			CMTProcessor.screenEffect(orip, overp, w, h);
			//曲线
			CurveData cd = new CurveData("curves/sunny.dat");
			CMTProcessor.curveEffect(orip, cd.getRedCurve(), cd.getGreenCurve(), cd.getBlueCurve(), w, h);
			bitmap.setPixels(orip, 0, w, 0, 0, w, h);
		} catch (OutOfMemoryError e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

}
