package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilanor.lib.Bootstrap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures the effects lay over a photo, read from the assets. Without the asset the layer is
 * black, which leaves a photo unchanged in a screen blend.
 */
public class BitmapLoader {

    public static Bitmap loadAsset(String path, int width, int height, boolean scale) {
        Bitmap bitmap = null;
        try {
            if (Bootstrap.getContext() == null) {
                throw new IOException("no assets yet");
            }
            InputStream in = Bootstrap.getContext().getAssets().open(path);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // no such layer
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff000000);
            return bitmap;
        }
        return scale ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
    }
}
