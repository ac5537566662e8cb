/*
 * Produces an aged-photo look from passes over one pixel array. These are the blue curve with the
 * default CurveData, contrast 57, brightness 57, and random grey noise. The array is then written
 * back, and the bitmap's hue is rotated with degree 40. The time for each stage is logged. Any
 * OutOfMemoryError makes applyEffect return false.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

import com.prilanor.lib.Logger;
import com.prilanor.pintu.photogeeker.Diagnostics;

import java.util.Random;

public class OneKeyAgeingEffect extends OneKeyEffect {


    @Override
    protected boolean applyEffect(Bitmap bitmap) {
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            // 处理
            CurveData curveData = new CurveData();

            long startTime = System.currentTimeMillis();

            CMTProcessor.blueEffect(pixels,
                    curveData.getRedCurve(), curveData.getGreenCurve(), curveData.getBlueCurve(),
                    w, h);
            // Each tN subtracts the earlier stages from the total elapsed time, so it holds only
            // its own stage; t5 is the total.
            long t1 = System.currentTimeMillis() - startTime;

            final int bright = 57;
            CMTProcessor.contrastEffect(pixels, w, h, bright);
            long t2 = System.currentTimeMillis() - startTime - t1;

            CMTProcessor.brightEffect(pixels, w, h, bright);
            long t3 = System.currentTimeMillis() - startTime - t2 - t1;

            addNoise(pixels, w, h);
            long t4 = System.currentTimeMillis() - startTime - t3 - t2 - t1;

            long t5 = System.currentTimeMillis() - startTime;

            Logger.log("AgeingEffect: ", String.format(
                            "blue: %d  contrast: %d  bright: %d  noise: %d    sum: %d",
                            t1, t2, t3, t4, t5));

            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            // Degree 40 becomes (40 - 180) / 180 * π ≈ -2.44 radians in GlobalHueEffect.
            GlobalHueEffect.applyHue(bitmap, 40);
        }  catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            Diagnostics.onOutOfMemory();
            return false;
        }
        return true;
    }

    /**
     * Adds monochrome noise. It draws 60 Gaussian samples, scales them by 10 and truncates them to
     * int. Each pixel then gets one randomly picked sample, added equally to R, G and B and
     * clamped to 0..255, while alpha is kept.
     */
    private void addNoise(int[] pixels, int w, int h) {

        Random random = new Random();
        int size = w * h;

        int[] rgb = new int[3];
        final int range = 60;
        int noise[] = new int[range];
        for (int i = 0; i < range; i++) {
            noise[i] = (int) (10 * random.nextGaussian());
        }

        for (int i = 0; i < size; i++) {
            int r = noise[random.nextInt(range)];
            rgb[0] = (pixels[i] & 0x00FF0000) >> 16;
            rgb[1] = (pixels[i] & 0x0000FF00) >> 8;
            rgb[2] = pixels[i] & 0x000000FF;

            // Keeps only alpha here; the clamped channels are OR'd back in below.
            pixels[i] = pixels[i] & 0xFF000000;

            // For example, 0xFF102030 with sample -20 gives R 16 to 0 (clamped), G 32 to 12 and B
            // 48 to 28, so the result is 0xFF000C1C.
            for (int j = 0; j < 3; j++) {
                rgb[j] += r;
                if (rgb[j] < 0) {
                    rgb[j] = 0;
                }
                else if (rgb[j] > 255) {
                    rgb[j] = 255;
                }
            }
            pixels[i] = pixels[i] | (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
        }
    }
}
