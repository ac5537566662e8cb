// Stand-in for the Amazon Maps v1 SDK (not served by any registry): turns points into the MapView's pixels and back (Web Mercator, 256-pixel tiles).
package com.amazon.geo.maps;

import android.graphics.Point;

public class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        double worldSize = worldSize();
        out.x = (int) Math.round(worldX(in, worldSize) - worldX(mapView.center, worldSize) + mapView.getWidth() / 2.0);
        out.y = (int) Math.round(worldY(in, worldSize) - worldY(mapView.center, worldSize) + mapView.getHeight() / 2.0);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        double worldSize = worldSize();
        double wx = x - mapView.getWidth() / 2.0 + worldX(mapView.center, worldSize);
        double wy = y - mapView.getHeight() / 2.0 + worldY(mapView.center, worldSize);
        double longitude = wx / worldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize))));
        return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, mapView.zoomLevel);
    }

    private static double worldX(GeoPoint point, double worldSize) {
        return (point.getLongitudeE6() / 1E6 + 180.0) / 360.0 * worldSize;
    }

    private static double worldY(GeoPoint point, double worldSize) {
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.getLatitudeE6() / 1E6));
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
