/*
 * Map overlay with one marker item at a fixed GeoPoint. The item is drawn with the given drawable,
 * centred on that point by boundCenter.
 */
package com.prilanor.padgram.view;

import android.graphics.drawable.Drawable;

import com.amazon.geo.maps.GeoPoint;
import com.amazon.geo.maps.ItemizedOverlay;
import com.amazon.geo.maps.OverlayItem;

public class PhotoMarkerOverlay extends ItemizedOverlay<OverlayItem> {

    private GeoPoint location;

    public PhotoMarkerOverlay(GeoPoint location, Drawable drawable) {
        super(boundCenter(drawable));
        this.location = location;
    }

    /**
     * Populates the overlay with its single item.
     */
    public void refresh() {
        this.populate();
    }

    @Override
    protected OverlayItem createItem(int index) {
        // Because size() is 1, index is only ever 0 and is not read. Each call builds a new
        // OverlayItem with a null title and snippet.
        return new OverlayItem(location, null, null);
    }

    @Override
    public int size() {
        return 1;
    }

}
