/*
 * Orders PhotoItems by ascending photo count for the sort in ClusterMapView; every element must be
 * a PhotoItem or the casts throw ClassCastException.
 */
package com.renbetro;

import java.util.Comparator;

public class ItemCountComparator implements Comparator {
	final ClusterMapView mapView;
	  
	public ItemCountComparator (ClusterMapView mapView) {  
	    this.mapView = mapView;  
	}  

	@Override
	public int compare(Object lhs, Object rhs) {
		PhotoItem a = (PhotoItem) lhs;
		PhotoItem b = (PhotoItem) rhs;
	    return Double.compare(a.getPhotoCount(), b.getPhotoCount()) ;
	}
}
