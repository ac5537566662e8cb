/*
 * Runs a tone curve in a luma/chroma space. loadPixels fills the inherited pixels buffer, rgbToYuv
 * converts it in place, applyCurve works from the curvePath set by the constructor, and yuvToRgb
 * converts back before storePixels writes the bitmap. Because Y, U and V sit in the red, green and
 * blue byte slots, whatever applyCurve does to those bytes acts on Y, U and V.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

import com.prilanor.pintu.photogeeker.Diagnostics;

public class OneKeySweetyEffect extends OneKeyCurveEffect {

	public OneKeySweetyEffect (){
		curvePath = "curves/sweety.dat";
	}
	
	@Override
	protected boolean applyEffect(Bitmap bitmap) {
		try{
			loadPixels(bitmap);
			//转换颜色空间
			rgbToYuv(pixels, width, height);
			//曲线
			applyCurve();
			//转回RGB
			yuvToRgb(pixels, width, height);
			storePixels(bitmap);
		} catch (OutOfMemoryError e){
			e.printStackTrace();
			Diagnostics.handleOutOfMemory();
			return false;
		}
		return true;
	}

	/**
	 * Fixed-point conversion that keeps alpha. The luma weights 13933, 46871 and 4732 sum to
	 * 65536, so >> 16 maps white 255 to Y 255; for gray input the chroma sums are near zero,
	 * leaving U and V at or beside 128.
	 */
	private void rgbToYuv(int[] pix, int w, int h){
		int x, y;
		int pixel;
		int[] rgb = new int[3];
		int[] yuv = new int[3];
		int palpha;

		for (y = 0; y < h; ++y)
		{
			for (x = 0; x < w; ++x)
			{
				pixel = pix[y * w + x];
				palpha = pixel >> 24 & 0xFF;
				rgb[0] = pixel >> 16 & 0xFF;
				rgb[1] = pixel >> 8 & 0xFF;
				rgb[2] = pixel & 0xFF;
				
				yuv[0] = (13933 * rgb[0] + 46871 * rgb[1] + 4732 * rgb[2]) >> 16;
				yuv[1] = 128 + ((14503 * rgb[0] - 22218 * rgb[1] + 7714 * rgb[2]) * 377 >> 24);
				yuv[2] = 128 + ((12773 * rgb[0] + 39695 * rgb[1] - 52468 * rgb[2]) * 160 >> 24);
				
				pix[y * w + x] = palpha << 24 | yuv[0] << 16 | yuv[1] << 8 | yuv[2];
			}
		}
	}
	
	/**
	 * Inverse fixed-point conversion; results are clamped to 0..255 because the approximation can
	 * overshoot. Y 100, U 128, V 128 gives uVal = vVal = 0 and so RGB (100, 100, 100).
	 */
	private void yuvToRgb(int[] pix, int w, int h)
	{
		int x, y;
		int pixel;
		int[] rgb = new int[3];
		int[] yuv = new int[3];
		int uVal, vVal;
		int palpha;

		for (y = 0; y < h; ++y)
		{
			for (x = 0; x < w; ++x)
			{
				pixel = pix[y * w + x];
				palpha = pixel >> 24 & 0xFF;
				yuv[0] = pixel >> 16 & 0xFF;
				yuv[1] = pixel >> 8 & 0xFF;
				yuv[2] = pixel & 0xFF;
				uVal = 174 * (yuv[1] - 128);
				vVal = 410 * (yuv[2] - 128);
				
				rgb[0] = yuv[0] + (100922 * uVal + 17790 * vVal >> 23);
				rgb[1] = yuv[0] - (1481 * vVal + 30176 * uVal >> 23);
				rgb[2] = yuv[0] + (1740 * uVal - 37719 * vVal >> 23);
				
				if (rgb[0] < 0)
					rgb[0] = 0;
				else if (rgb[0] > 255)
					rgb[0] = 255;
				
				if (rgb[1] < 0)
					rgb[1] = 0;
				else if (rgb[1] > 255)
					rgb[1] = 255;
				
				if (rgb[2] < 0)
					rgb[2] = 0;
				else if (rgb[2] > 255)
					rgb[2] = 255;
				
				pix[y * w + x] = palpha << 24 | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
			}
		}
	}
}
