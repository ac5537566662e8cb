// Stand-in for the Clusterkraf map-marker clusterer (not served by any registry), under the shortened name the code calls (MarkerOptionsChooser): styles the marker of a cluster.
package com.g.a;

import com.google.android.gms.maps.model.MarkerOptions;

public abstract class ad {

    /** choose(markerOptions, cluster) */
    public abstract void a(MarkerOptions markerOptions, c cluster);
}
