// Stand-in for the Amazon Maps v1 SDK (not served by any registry): something drawn over a MapView that may take its taps and touches.
package com.amazon.geo.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {

    /** Returns true to be drawn again at once (never needed here). */
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        return false;
    }

    /** Returns true when the tap was handled, so overlays below don't get it. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return false;
    }
}
