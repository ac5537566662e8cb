package com.renbetro.cluster;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for the cluster building logic
 *
 */
// ---------------------------------------------------------------------------------------------------------------------------------------------------
public class ClusterBuilder {
	
	// ------------------------------------------------------------------------------------------------------------------------------------
	/**
	 * Builds cluster based on a list of MediaMarker 
	 * @param entities - A set of entities to create a clusters from
	 * @param zoomLevel - The map zoom level
	 * @return A List of Cluster
	 */	
	public static List<Cluster> buildClusters(List<MediaMarker> entities, int zoomLevel) {
		// The return set
		List<Cluster> clusters = new ArrayList<Cluster>();
		// Index of the cluster the current seed created; later members are added to it.
		int currentCluster = -1;
		
		// All entities start state is not clusterd
		for(MediaMarker m : entities) {
			// Markers keep their state from the previous build, so every build must reset it
			// first.
			m.clusterState = MediaMarker.State.STATE_NOT_CLUSTERED;
		}
		
		// Iterate through the entities in the map
		for(MediaMarker i : entities) {
			// Skip items that are already clustered
			if(i.getClusterState() ==  MediaMarker.State.STATE_CLUSTERED) continue;
			
			// An unclustered marker creates a new cluster
			if(i.getClusterState() == MediaMarker.State.STATE_NOT_CLUSTERED) {
				// Marking the seed as computed keeps the inner loop from adding it to its own
				// cluster.
				i.clusterState = MediaMarker.State.STATE_COMPUTED;
				
				// Just add as new cluster
				currentCluster++;
				Cluster cluster = new Cluster();
				cluster.entities = new ArrayList<MediaMarker>();
				cluster.count = i.getMediaCount();
				cluster.entities.add(i); //first entity set as the top one
				clusters.add(cluster);		
			}				
			
			// Now iterate through the remaining entities
			for(MediaMarker j : entities) {
				// Check distance between both items; the threshold shrinks as the zoom level grows
				int threshold = (int) (2.8e8 / Math.pow(2, zoomLevel));

				// At zoom 10 the radius is 2.8e8 / 1024 = 273437 microdegrees; members are
				// measured from the seed, so two members can be up to twice that apart.
				if(j.getClusterState() == MediaMarker.State.STATE_NOT_CLUSTERED && threshold > Double.valueOf(GeoUtils.distanceBetween(i, j))) {
					j.clusterState = MediaMarker.State.STATE_CLUSTERED;
					clusters.get(currentCluster).entities.add(j);
					clusters.get(currentCluster).addCount(j.getMediaCount());
				}
			}			
		}
		
		// An empty input gives an empty list.
		return clusters;
	}
}
