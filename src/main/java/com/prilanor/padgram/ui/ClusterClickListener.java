/*
 * Handles a tap on a map cluster. It gathers the Media of every PhotoCluster item in the cluster
 * into one list and passes that list to PhotoMapActivity.openPhotoMap.
 */
package com.prilanor.padgram.ui;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import com.prilanor.instagramPrivateApi.Module.entity.Media;

class ClusterClickListener implements com.g.a.af {

    final PhotoMapActivity activity;

    ClusterClickListener(PhotoMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(Marker marker, com.g.a.c cluster) {
        List<Media> photos = new ArrayList<Media>();

        // Collect all photos in the cluster.
        for (int i = 0; i < cluster.e(); ++i) {
            // Each item's d() must be a PhotoCluster for this cast to succeed.
            PhotoCluster pc = (PhotoCluster) cluster.a(i).d();
            photos.addAll(pc.photos);
        }

        activity.openPhotoMap(photos);
        return false;
    }

}
