package com.prilanor.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.prilanor.lib.exception.ServiceException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding for photos picked from the device.
 */
public class BitmapUtils {

    /**
     * Decodes the image at uri scaled down by a power of two so that it still covers width x
     * height.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, int width, int height)
            throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return decode(context, uri, options);
    }

    /**
     * Like decodeBitmap, but an image that can't be decoded is an error.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int width, int height)
            throws FileNotFoundException, ServiceException {
        Bitmap bitmap = decodeBitmap(context, uri, width, height);
        if (bitmap == null) {
            throw new ServiceException("cannot decode " + uri);
        }
        return bitmap;
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options)
            throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
