// Stand-in for Google Maps Android API v2 (not served by any registry): a marker on the map, as GoogleMap.addMarker returns it (the map keeps how it looks).
package com.google.android.gms.maps.model;

public final class Marker {
}
