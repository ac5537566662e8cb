package com.renbetro.cluster;

import java.util.List;

/**
 * Entity for the cluster
 *
 */
// ---------------------------------------------------------------------------------------------------------------------------------------------------
public class Cluster {

	// ------------------------------------------------------------------------------------------------------------------------------------
	/** The number of photos in this cluster */
	public int count = 0;
	
	/** The entities in this cluster, the first one on top */
	public List<MediaMarker> entities;
	
	// ------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Add number to cluster
	 * @param number to add on
	 */
	public void addCount(int number) {
		// Count holds photos, not entities; a cluster of two markers with 3 and 2 photos reports
		// 5.
		count+=number;
	}

	/**
	 * @return get the number of photos in this cluster
	 */
	public int getCount() {
		return count;
	}	
	
}
