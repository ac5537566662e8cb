/*
 * Groups the Media that share one map position. A cluster starts with one photo and exposes a
 * public photos list that click handling and marker rendering read. It finds a cover bitmap
 * through the application ImageLoader.
 */
package com.prilanor.padgram.ui;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.lantemex.ImageLoader;
import com.prilanor.padgram.ext.PadgramApplication;

import java.util.ArrayList;
import java.util.List;

import com.prilanor.instagramPrivateApi.Module.entity.Media;

/**
 * Corresponds to a Photo in map
 */
public class PhotoCluster {

    final PhotoMapActivity activity;
    public LatLng position;
    public List<Media> photos;
    private ImageLoader imageLoader;

    public PhotoCluster(PhotoMapActivity activity, LatLng position, Media photo) {
        this.activity = activity;
        this.position = position;
        // The list is created here with exactly one entry, so it is not empty right after
        // construction.
        this.photos = new ArrayList<Media>();
        this.photos.add(photo);
        imageLoader = PadgramApplication.getImageLoader(activity.getApplicationContext());
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
       return "";
    }

    /**
     * Returns the first low resolution photo bitmap the loader can provide, or null.
     */
    public Bitmap loadCoverBitmap() {

        // Tries each photo in order and stops at the first non-null result. If load returns null
        // for A and a bitmap for B, the cover is B. A null return means no photo gave a bitmap,
        // and the renderer then draws a placeholder.
        Bitmap bitmap = null;
        for (Media photo :photos) {
            String url = photo.imageVersions2.getLowResolutionPhoto().url;
            bitmap = imageLoader.load(null, url, new ClusterImageCallback(this));
            if(bitmap != null){
                break;
            }
        }

        return bitmap;
    }

}
