// Stand-in for the Clusterkraf map-marker clusterer (not served by any registry), under the shortened name the code calls (Options): how clusters are drawn and who hears their clicks.
package com.g.a;

public class ag {

    ad markerOptionsChooser;
    af markerClickListener;
    int dipDistanceToJoinCluster = 100;

    /** setMarkerOptionsChooser(chooser) */
    public void a(ad chooser) {
        markerOptionsChooser = chooser;
    }

    /** setOnMarkerClickDownstreamListener(listener) */
    public void a(af listener) {
        markerClickListener = listener;
    }
}
