package com.renbetro;

import android.graphics.Bitmap;

import java.util.List;

import com.prilanor.instagramPrivateApi.Module.entity.Media;

/**
 * Callbacks from ClusterOverlay. provideCoverBitmap runs for every cluster on every draw and
 * receives a null mapView. A null return selects the placeholder image.
 */
public interface ClusterEventListener {

    /**
     * Get bitmap by items to show at cluster marker
     * @param mapView: the map view
     * @param items: the photo item list  at this location
     * @return bitmap of the items
     */
   Bitmap provideCoverBitmap(ClusterMapView mapView, List<Media> items);
    
    /**
     * when tapped, notify listener with clicked items
     * @param mapView: the map view clicked
     * @param items: the photo item list  at this location
     */
   void onClusterTapped(ClusterMapView mapView, List<Media> items);
}
