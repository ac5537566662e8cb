// Stand-in for Google Maps Android API v2 (not served by any registry): turns positions into the map view's pixels (Web Mercator, 256-pixel tiles at zoom 0).
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    private final View view;
    private final CameraPosition camera;

    Projection(View view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    public Point toScreenLocation(LatLng location) {
        // Tilt and bearing are ignored, so points land as on a flat, north-up map; the real
        // projection takes both into account.
        double worldSize = 256.0 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        double x = worldX(location, worldSize) - worldX(camera.target, worldSize) + view.getWidth() / 2.0;
        double y = worldY(location, worldSize) - worldY(camera.target, worldSize) + view.getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private static double worldX(LatLng location, double worldSize) {
        return (location.longitude + 180.0) / 360.0 * worldSize;
    }

    private static double worldY(LatLng location, double worldSize) {
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, location.latitude));
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
