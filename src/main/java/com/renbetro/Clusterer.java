/*
 * Greedily groups PhotoItems whose microdegree coordinates lie within a zoom-dependent distance.
 * Each item's state field serves as a scratch mark, so callers see those states overwritten.
 */
package com.renbetro;

import java.util.ArrayList;
import java.util.List;

public class Clusterer {
	
	public static List<Cluster> clusterItems(List<PhotoItem> items, int zoom) {
		List<Cluster> clusterList = new ArrayList<Cluster>() ;
		int index = -1 ;
		for (PhotoItem a : items) {
			a.state = PhotoItem.UNDONE;
		}
		for (PhotoItem a : items) {
			if (a.getState() == PhotoItem.NONE) {
				continue ;
			}
			if (a.getState() == PhotoItem.UNDONE) {
				a.state = PhotoItem.DONE ;
				++index ;
				Cluster cl = new Cluster() ;
				cl.items = new ArrayList<PhotoItem>();
				cl.count = a.getPhotoCount();
				cl.items.add(a);
				clusterList.add(cl) ;
			}
			for (PhotoItem b : items) {
				if (b.getState() != PhotoItem.UNDONE) {
					continue ;
				}
				
				double d ;
				d = GeoDistance.distance(a, b);
				
				// The threshold is (int)(2.8e8/2^zoom). At zoom 10 it is 273437, so items 100000
				// apart merge and items 500000 apart do not.
				if (d < (int)(2.8E8/Math.pow(2, zoom)) ) {
					b.state = PhotoItem.NONE;
					clusterList.get(index).items.add(b) ;
					clusterList.get(index).addCount(b.getPhotoCount());
				}
			}
		}
        
		return clusterList ;
	}
	
}
