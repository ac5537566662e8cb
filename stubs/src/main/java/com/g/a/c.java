// Stand-in for the Clusterkraf map-marker clusterer (not served by any registry), under the shortened name the code calls (ClusterPoint): the items shown by one marker.
package com.g.a;

import java.util.ArrayList;
import java.util.List;

public class c {

    final List<ac> points = new ArrayList<ac>();

    /** getPointAtOffset(index) */
    public ac a(int index) {
        return points.get(index);
    }

    /** size() */
    public int e() {
        return points.size();
    }
}
