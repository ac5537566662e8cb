// Stand-in for the Clusterkraf map-marker clusterer (not served by any registry), under the shortened name the code calls (OnMarkerClickDownstreamListener): told when a cluster's marker is clicked.
package com.g.a;

import com.google.android.gms.maps.model.Marker;

public interface af {

    /** onMarkerClick(marker, cluster): returns true when the click was handled. */
    boolean a(Marker marker, c cluster);
}
