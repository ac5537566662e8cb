/*
 * Finds a photo's clockwise rotation: first the media store's orientation column, then the EXIF
 * orientation tag of the file path that the media store gives or that a file uri names. The 90,
 * 180 and 270 tags map to degrees; any other tag, a failed read or no usable path gives 0.
 */
package com.prilanor.lib;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * Rotation of a stored photo, in degrees clockwise.
 */
public class ExifUtils {

    /**
     * Reads the media store's orientation column, else the file's EXIF tag; 0 when neither says.
     */
    public static int getRotation(Context context, Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int orientation = cursor.getInt(0);
                // A zero column is not taken as final; the row's file path is kept so that a
                // nonzero EXIF tag can still decide.
                if (orientation != 0) {
                    return orientation;
                }
                path = cursor.getString(1);
            }
        } catch (RuntimeException e) {
            // not a media store uri
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // When the query failed or gave no path, a file uri's own path is read for its EXIF tag.
        if (path == null && "file".equals(uri.getScheme())) {
            path = uri.getPath();
        }
        if (path == null) {
            return 0;
        }
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also land here and count as 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
