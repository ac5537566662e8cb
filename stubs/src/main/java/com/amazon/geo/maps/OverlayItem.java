// Stand-in for the Amazon Maps v1 SDK (not served by any registry): one marked place of an ItemizedOverlay.
package com.amazon.geo.maps;

public class OverlayItem {

    private final GeoPoint point;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
