package com.prilanor.image;

import android.content.Context;
import android.net.Uri;

import com.prilanor.lib.ExifUtils;

/**
 * Rotation of a stored photo, in degrees clockwise.
 */
public class ExifHelper {

    public static int getRotationDegree(Context context, Uri uri) {
        return ExifUtils.getRotation(context, uri);
    }
}
