/*
 * Straight-line distance between points in raw microdegree units, treating latitude and longitude
 * as a flat grid; Clusterer and ClusterOverlay compare it with zoom-scaled thresholds.
 */
package com.renbetro;

import com.amazon.geo.maps.GeoPoint;

public class GeoDistance {

    public static double distance(double alat, double alon, double blat, double blon) {
	    double dlat=Math.abs(alat-blat);
	    double dlon=Math.abs(alon-blon);
	    // Example: deltas of 300000 and 400000 give 500000.
	    double d=Math.sqrt(Math.pow(dlat,2)+Math.pow(dlon, 2));
	    return d;
    }
	
	public static double distance(GeoPoint a,GeoPoint b) {
		double d=0.0;
		// A null point gives 0.0, which is below any positive threshold.
		if (a!=null && b!=null) {
			d=distance(a.getLatitudeE6(),a.getLongitudeE6(),b.getLatitudeE6(),b.getLongitudeE6());
		}
		return d;
	}
	
	public static double distance(PhotoItem a,PhotoItem b) {
		double d=0.0;
		if (a!=null && b!=null) {
			d=distance(a.getLocation().getLatitudeE6(),a.getLocation().getLongitudeE6(),b.getLocation().getLatitudeE6(),b.getLocation().getLongitudeE6());
		}
		return d;
	}

}
