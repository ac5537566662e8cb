/*
 * Base class for one-tap effects. setupEffect resets the editor bitmap, disables zoom and drag,
 * and starts EffectTask on that bitmap. The task shows the progress dialog, then works in the
 * background. If a cached result exists for this effect's class name, it copies that result into
 * the bitmap; otherwise it runs applyEffect and caches the result on success. Afterwards it
 * refreshes the editor and dismisses the dialog. Subclasses implement applyEffect, which changes
 * the bitmap in place and returns false on failure, and both confirm and cancel clear the cache.
 */
package com.prilanor.pintu.effectlib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.prilanor.lib.Logger;
import com.prilanor.pintu.core.AppContext;
import com.prilanor.pintu.core.CanvasController;
import com.prilanor.pintu.layout.LayoutManager;

public abstract class OneKeyEffect extends BaseEffect implements EffectProcessor.EffectCallback {

    protected CanvasController editor = AppContext.getInstance().getCanvasController();

    protected Dialog progressDialog = LayoutManager.getInstance().getProgressDialog();

    public OneKeyEffect() {
    }

    @Override
    public void setupEffect() {
        editor.resetBitmap();
        editor.setZoomEnabled(false);
        editor.setDragEnabled(false);
        new EffectTask().execute(editor.getBitmap());
    }

    @Override
    public boolean onCancel() {
        BitmapCache.clear();
        return true;
    }

    @Override
    public boolean onConfirm() {
        BitmapCache.clear();
        return true;
    }

    /**
     * Synchronous path for EffectProcessor. It applies the effect in place and returns the same
     * bitmap whatever applyEffect reports.
     */
    @Override
    public Bitmap process(Bitmap oldBitmap) {
        applyEffect(oldBitmap);
        return oldBitmap;
    }

    protected abstract boolean applyEffect(Bitmap bitmap);

    protected class EffectTask extends AsyncTask<Bitmap, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            return runEffect(params);
        }

        protected Boolean runEffect(Bitmap... params) {
            Boolean status = true;
            Context context = progressDialog.getContext();
            String effectName = effectName();
            // The cache key is the simple class name from effectName, so all instances of one
            // effect share an entry.
            Bitmap cachedBitmap = BitmapCache.get(context, effectName);
            if (cachedBitmap == null) {
                Logger.log("OneKeyEffect", "not cached: " + effectName);
                Bitmap bitmap = params[0];
                long startTime = System.currentTimeMillis();
                status = applyEffect(bitmap);
                if (status) {
                    // Only successful results are cached, so a failed run is attempted again next
                    // time.
                    BitmapCache.put(context, effectName, bitmap);
                }
                Logger.log("OneKeyEffect", "time consumed: " + effectName +
                                " : " + ((System.currentTimeMillis() - startTime) / 1000.0));
            } else {
                Logger.log("OneKeyEffect", "cached: " + effectName);
                int w = cachedBitmap.getWidth();
                int h = cachedBitmap.getHeight();
                int[] pixels = new int[w * h];
                cachedBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                // The cached bitmap must be no larger than params[0], because setPixels uses the
                // cached width and height.
                params[0].setPixels(pixels, 0, w, 0, 0, w, h);
                cachedBitmap.recycle();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            finish(result);
        }

        protected void finish(Boolean status) {
            // Runs on the UI thread after the background work and refreshes whether or not the
            // status is true.
            editor.refresh();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    protected String effectName() {
        String packageName = this.toString();
        Logger.log("OneKeyEffect", packageName);
        // Relies on the default Object.toString form "package.Class@hash". For example,
        // "com.prilanor.pintu.effectlib.OneKeyJadeEffect@1a2b" gives "OneKeyJadeEffect".
        return packageName.substring(packageName.lastIndexOf('.') + 1,
                    packageName.lastIndexOf('@'));
    }
}
