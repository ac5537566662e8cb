// Stand-in for the Clusterkraf map-marker clusterer (not served by any registry), under the shortened name the code calls (InputPoint): one item to put on the map, with the object it stands for.
package com.g.a;

import com.google.android.gms.maps.model.LatLng;

public class ac {

    final LatLng position;
    private final Object tag;

    public ac(LatLng position, Object tag) {
        this.position = position;
        this.tag = tag;
    }

    /** getTag() */
    public Object d() {
        return tag;
    }
}
