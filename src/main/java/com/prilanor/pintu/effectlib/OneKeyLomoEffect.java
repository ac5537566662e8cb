/*
 * Produces a lomo look in three passes over one pixel array. The passes are the curves from
 * curves/contrast.dat, CMTProcessor.lomo, and brightness 60, after which the array is written back
 * to the bitmap. The time for each stage is logged with the same subtraction scheme as the ageing
 * effect. An OutOfMemoryError is reported to Diagnostics and makes applyEffect return false.
 */
package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

import com.prilanor.lib.Logger;
import com.prilanor.pintu.photogeeker.Diagnostics;

@SuppressWarnings("Duplicates")
public class OneKeyLomoEffect extends OneKeyEffect {

    @Override
    protected boolean applyEffect(Bitmap bitmap) {
        Logger.log("LOMO", "start");
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            // 处理
            CurveData cData = new CurveData("curves/contrast.dat");

            long t0 = System.currentTimeMillis();

            CMTProcessor.curveEffect(pixels,
                    cData.getRedCurve(), cData.getGreenCurve(), cData.getBlueCurve(), w, h);

            long t1 = System.currentTimeMillis() - t0;

            CMTProcessor.lomo(pixels, w, h);

            long t2 = System.currentTimeMillis() - t0 - t1;

            final int bright = 60;
            CMTProcessor.brightEffect(pixels, w, h, bright);

            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

            // t3 covers both the brightness pass and the setPixels write-back, and t4 is the
            // total.
            long t3 = System.currentTimeMillis() - t0 - t2 - t1;

            long t4 = System.currentTimeMillis() - t0;

            Logger.log("LOMO", String.format(
                            "Time: curve: %d" + "  dlomo: %d" + "  bright: %d" + "     sum: %d",
                            t1, t2, t3, t4));
        }  catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            Diagnostics.onOutOfMemory();
            return false;
        }
        return true;
    }
}
