// Stand-in for Google Maps Android API v2 (not served by any registry): the image of a marker.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Read by the stand-in map to draw the marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
