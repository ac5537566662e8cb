/*
 * Wraps ImageUtils' decoding, scaling, framing and saving calls, turning its RequestException into
 * ServiceException and its SimpleException into ApiException. It also adds a two-pass decode from
 * a content uri that samples down by a power of two. The only instance state is an ImageUtils used
 * by saveBitmap, whose save listener is set through setSaveListener before saving.
 */
package com.prilanor.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.prilanor.exceptions.RequestException;
import com.prilanor.exceptions.SimpleException;
import com.prilanor.image.ImageUtils;
import com.prilanor.lib.exception.ApiException;
import com.prilanor.lib.exception.ServiceException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding for photos picked from the device, and the older collage code's names for
 * ImageUtils' work.
 */
public class BitmapUtils {

    /**
     * Each BitmapUtils owns its own ImageUtils, so a listener set on one instance does not affect
     * another; the static methods never touch this field.
     */
    private final ImageUtils saver = new ImageUtils();

    public void setSaveListener(ImageUtils.SaveListener listener) {
        saver.setSaveListener(listener);
    }

    /**
     * Saves dir/name in the given format (1 png, 2 jpg, else the default); see
     * ImageUtils.saveBitmapAs.
     */
    public Uri saveBitmap(Context context, Bitmap bitmap, String dir, String name, int format, int quality)
            throws IOException, ServiceException, ApiException {
        // Only the message of a RequestException carries over; a SimpleException becomes an
        // ApiException that keeps neither its message nor its cause.
        try {
            return saver.saveBitmapAs(context, bitmap, dir, name, format, quality);
        } catch (RequestException e) {
            throw new ServiceException(e.getMessage());
        } catch (SimpleException e) {
            throw new ApiException();
        }
    }

    /**
     * The photo decoded upright at about width x height.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int width, int height)
            throws FileNotFoundException, ServiceException {
        try {
            return ImageUtils.decodeRotatedBitmap(context, uri, width, height);
        } catch (RequestException e) {
            throw new ServiceException(e.getMessage());
        }
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) throws ServiceException {
        try {
            return ImageUtils.scaleToFit(bitmap, width, height);
        } catch (RequestException e) {
            throw new ServiceException(e.getMessage());
        }
    }

    public static Drawable createFramedDrawable(Bitmap bitmap, int borderWidth) {
        return ImageUtils.createBorderedDrawable(bitmap, borderWidth);
    }

    public static int getMediaId(Context context, Uri uri) {
        return ImageUtils.getPhotoId(context, uri);
    }

    public static boolean isSizeInRange(String path) {
        return ImageUtils.isValidImageFile(path);
    }

    /**
     * Decodes the image at uri scaled down by a power of two so that it still covers width x
     * height.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, int width, int height)
            throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and returns no pixels, so its result is
        // discarded; the uri is opened again below because each decode consumes its own stream.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        // Example: a 4000x3000 image wanted at 1000x700 gets 2 (2000x1500 still covers it), then 4
        // (1000x750 still covers it), and stops before 8 (500 < 1000), so it decodes at 1000x750.
        options.inSampleSize = sampleSize(options, width, height);
        // Must be cleared, or the second pass would again return only the bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return decode(context, uri, options);
    }

    /**
     * Like decodeBitmap, but an image that can't be decoded is an error.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int width, int height)
            throws FileNotFoundException, ServiceException {
        Bitmap bitmap = decodeBitmap(context, uri, width, height);
        // decodeStream returns null when the stream isn't an image it can decode, so the null is
        // turned into an exception here.
        if (bitmap == null) {
            throw new ServiceException("cannot decode " + uri);
        }
        return bitmap;
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        // Integer division is used, and both sides must stay at or above the target, so the image
        // is never sampled below the requested size in either dimension.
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
            // Closing in finally releases the stream even when decoding throws; a failed close is
            // ignored because the decode result is already settled.
            try {
                in.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
