/*
 * Pairs a map location with the media shown at it and carries the state that ClusterBuilder writes
 * while grouping markers; getMediaCount is what each cluster sums into its count.
 */
package com.renbetro.cluster;

import com.amazon.geo.maps.GeoPoint;
import com.prilanor.instagramPrivateApi.Module.entity.Media;

import java.util.ArrayList;
import java.util.List;

public class MediaMarker {

    /**
     * ClusterBuilder resets every marker to STATE_NOT_CLUSTERED, then marks each seed of a new
     * cluster STATE_COMPUTED and each marker absorbed into it STATE_CLUSTERED.
     */
    public class State {
        /**
         * Not clustered yet
         */
        public static final int STATE_NOT_CLUSTERED = 0;

        /**
         * Has been computed and is now a cluster
         */
        public static final int STATE_COMPUTED = 1;

        /**
         * Clustered under and is no longer a cluster
         */
        public static final int STATE_CLUSTERED = -1;

    }

    public List<Media> mediaList;
    public GeoPoint location;
    public int clusterState;

    public MediaMarker(GeoPoint geoPoint, Media media) {
        this.location = geoPoint;
        this.clusterState = State.STATE_NOT_CLUSTERED;
        this.mediaList = new ArrayList<Media>();
        mediaList.add(media);
    }

    public GeoPoint getLocation() {
        return location;
    }


    public int getMediaCount() {
        return mediaList.size();
    }


    public int getClusterState() {
        return clusterState;
    }

    public void addMedia(Media media) {
        mediaList.add(media);
    }
}
