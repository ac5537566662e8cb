// Stand-in for the Clusterkraf map-marker clusterer (not served by any registry), under the shortened name the code calls (Clusterkraf): puts the items on the map, one marker for each group of items that lie close together on the screen.
package com.g.a;

import android.content.res.Resources;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class s {

    private final Map<Marker, c> clustersByMarker = new HashMap<Marker, c>();

    /**
     * Each item, in list order, joins the first cluster whose first item is nearer than the join
     * distance on the screen, or starts a cluster of its own.
     */
    public s(GoogleMap map, final ag options, ArrayList<ac> points) {
        Projection projection = map.getProjection();
        float maxDistance = options.dipDistanceToJoinCluster * Resources.getSystem().getDisplayMetrics().density;
        List<c> clusters = new ArrayList<c>();
        List<Point> anchors = new ArrayList<Point>();
        for (ac point : points) {
            Point screen = projection.toScreenLocation(point.position);
            c cluster = null;
            for (int i = 0; i < clusters.size() && cluster == null; i++) {
                Point anchor = anchors.get(i);
                if (Math.hypot(screen.x - anchor.x, screen.y - anchor.y) < maxDistance) {
                    cluster = clusters.get(i);
                }
            }
            if (cluster == null) {
                cluster = new c();
                clusters.add(cluster);
                anchors.add(screen);
            }
            cluster.points.add(point);
        }
        for (c cluster : clusters) {
            MarkerOptions markerOptions = new MarkerOptions().position(cluster.a(0).position);
            if (options.markerOptionsChooser != null) {
                options.markerOptionsChooser.a(markerOptions, cluster);
            }
            clustersByMarker.put(map.addMarker(markerOptions), cluster);
        }
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                c cluster = clustersByMarker.get(marker);
                return cluster != null && options.markerClickListener != null
                        && options.markerClickListener.a(marker, cluster);
            }
        });
    }
}
