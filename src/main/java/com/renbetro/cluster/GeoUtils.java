package com.renbetro.cluster;

import com.amazon.geo.maps.GeoPoint;

/**
 * Helper class for calculating distance between geopoints
 *
 */
// ---------------------------------------------------------------------------------------------------------------------------------------------------
public class GeoUtils 
{
	/**
	 * Calculate distance
	 * @return the distance between the coordinates (lat1, lng1) and (lat2, lng2)
	 */
	public static double distanceBetween( double lat1, double lng1, double lat2, double lng2) 
	{
	 	double deltaLat = Math.abs( lat1 - lat2 );
	 	double deltaLng = Math.abs( lng1 - lng2 );
	 	// Plain Euclidean distance on raw coordinates, ignoring earth curvature; in E6 units,
	 	// (0,0) to (3000000, 4000000) gives 5000000.
	 	double distance = Math.sqrt( Math.pow( deltaLat, 2 ) + Math.pow( deltaLng, 2 ) );
	 	return distance;
	}	 	

	/**
	 * Calculate distance
	 * @return the distance between MediaMarker p1 and p2
	 */
	public static double distanceBetween(MediaMarker p1, MediaMarker p2) 
	{
		// A null marker yields 0, which falls under any positive threshold.
		if(p1 == null || p2 == null) return 0;
		// Works in microdegrees, so thresholds compared against this result are in E6 units too.
		double lat1 = p1.getLocation().getLatitudeE6();
		double lng1 = p1.getLocation().getLongitudeE6();
		double lat2 = p2.getLocation().getLatitudeE6();
		double lng2 = p2.getLocation().getLongitudeE6();
		
		return distanceBetween( lat1, lng1, lat2, lng2 );
	}
	
	
	/**
	 * Calculate distance
	 * @return the distance between GeoPoint g1 and g2
	 */
	public static double distanceBetween(GeoPoint g1, GeoPoint g2) 
	{
		if(g1 == null || g2 == null) return 0;
		double lat1 = g1.getLatitudeE6();
		double lng1 = g1.getLongitudeE6();
		double lat2 = g2.getLatitudeE6();
		double lng2 = g2.getLongitudeE6();

		return distanceBetween( lat1, lng1, lat2, lng2 );	 
	}
}
