/*
 * Sharpens the preview from a seek bar. The bar value is shifted by 300 and bucketed into an odd
 * radius, and a new sharpen pass starts only when that radius changes. Each pass runs on an
 * AsyncTask. It uses the source bitmap's pixels as the working array and the pixels of
 * originalBitmap, created in setupEffect, as the reference. It then writes the result into the
 * preview bitmap on the UI thread. The shared progress dialog is shown when a task starts and
 * dismissed when it finishes or when memory runs out. setupEffect must run before applyUnsharp,
 * because it sets originalBitmap.
 */
package com.prilanor.pintu.effectlib;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prilanor.pintu.drawing.DegreeBarController;
import com.prilanor.pintu.layout.GridLayout;
import com.prilanor.pintu.layout.LayoutManager;
import com.prilanor.pintu.photogeeker.Diagnostics;

/**
 * 锐化
 *
 */
public class GlobalUnsharpEffect extends GlobalEffect {

    /**
     * Holds the reference pixels read by each sharpen pass; it is set in setupEffect.
     */
    Bitmap originalBitmap;

    /**
     * Radius of the last started pass. 0 never equals a value from radiusForValue, so the first
     * call always runs.
     */
    private int radius = 0;

    public GlobalUnsharpEffect() {

    }

    protected Dialog progressDialog = LayoutManager.getInstance().getProgressDialog();

    public void applyUnsharp(int progress) {
        try {
            // The bar runs 0..900 (the max is set in setupEffect), so radiusForValue sees
            // 300..1200. For example, 450 becomes 750, which gives radius 7.
            progress += 300;
            int r = this.radiusForValue(progress);
            // The same bucket would give the same result, so nothing is recomputed.
            if (r != this.radius) {
                this.radius = r;
                int w = this.sourceBitmap.getWidth();
                int h = this.sourceBitmap.getHeight();
                int[] pixelsResult = new int[w * h];
                int[] pixelsSrc = new int[w * h];
                this.sourceBitmap.getPixels(pixelsResult, 0, w, 0, 0, w, h);
                this.originalBitmap.getPixels(pixelsSrc, 0, w, 0, 0, w, h);
                // pixels[0] in the task is the working and result array, and pixels[1] is the
                // reference.
                new SharpenTask(w, h).execute(pixelsResult, pixelsSrc);
                // This refresh happens before the task completes; finish refreshes again after
                // writing the result.
                previewHost.refresh();
            }
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            Diagnostics.onOutOfMemory();
            // The dialog is dismissed whether or not execution got far enough to show it.
            progressDialog.dismiss();
        }

    }

    /**
     * Buckets are 200 wide starting at 400: below 400 gives 3, then 5, 7 and 9, and 1000 or more
     * gives 11.
     */
    private int radiusForValue(float f) {
        if (f < 400) {
            return 3;
        } else if (f < 600) {
            return 5;
        } else if (f < 800) {
            return 7;
        } else if (f < 1000) {
            return 9;
        } else {
            return 11;
        }
    }

    @Override
    public void setupEffect() {
        super.setupEffect();
        this.originalBitmap = Bitmap.createBitmap(sourceBitmap);
        int w = this.sourceBitmap.getWidth();
        int h = this.sourceBitmap.getHeight();
        int[] pixelsResult = new int[w * h];
        this.originalBitmap.getPixels(pixelsResult, 0, w, 0, 0, w, h);

        GridLayout gridLayout = (GridLayout) LayoutManager.getInstance().getSeekBarLayout();
        // A max of 900 plus the 300 offset lets the top of the bar reach the radius-11 bucket.
        gridLayout.getSeekBar().setMax(900);
        // The start position of 450 and the call below render the initial sharpen with radius 7.
        new DegreeBarController(gridLayout, this, 450);
        applyUnsharp(450);
    }

    protected class SharpenTask extends AsyncTask<int[], Void, Boolean> {

        int width, height, sharpenRadius;

        int[] resultPixels;

        public SharpenTask(int w, int h) {
            this.width = w;
            this.height = h;
            // The radius is copied at construction, so a later change to the field does not alter
            // a pass that is already queued.
            this.sharpenRadius = radius;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(int[]... pixels) {
            return sharpen(pixels);
        }

        /**
         * The first array is treated as the output of unsharpEffect.
         */
        protected Boolean sharpen(int[]... pixels) {
            CMTProcessor.unsharpEffect(
                            pixels[0], pixels[1], width, height,
                            1, 0, sharpenRadius);

            // The result is copied into the preview bitmap on the UI thread in finish.
            resultPixels = pixels[0];

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            this.finish(result);
        }

        /**
         * Runs on the UI thread and writes the result using the width and height captured when the
         * task was built.
         */
        protected void finish(Boolean result) {
            previewHost.getBitmap()
                            .setPixels(resultPixels, 0, width, 0, 0, width, height);
            previewHost.refresh();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onProgressChanged(int i) {

    }

    @Override
    public void onProgressFinished(int i) {
        applyUnsharp(i);
    }

}
