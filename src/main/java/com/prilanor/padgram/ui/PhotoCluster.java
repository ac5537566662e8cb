package com.prilanor.padgram.ui;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.lantemex.ImageLoader;
import com.prilanor.padgram.ext.PadgramApplication;

import java.util.ArrayList;
import java.util.List;

import org.pritera.entity.users.feed.MediaFeedData;

/**
 * Corresponds to a Photo in map
 */
public class PhotoCluster {

    final PhotoMapActivity activity;
    public LatLng position;
    public List<MediaFeedData> photos;
    private ImageLoader imageLoader;

    /**
     * A cluster starts with exactly one photo; more are added to the public list, so the list is
     * empty only if a caller clears it.
     */
    public PhotoCluster(PhotoMapActivity activity, LatLng position, MediaFeedData photo) {
        this.activity = activity;
        this.position = position;
        this.photos = new ArrayList<MediaFeedData>();
        this.photos.add(photo);
        imageLoader = PadgramApplication.getImageLoader(activity.getApplicationContext());
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
       // Always an empty string, never null, so the marker title is always blank.
       return "";
    }

    /**
     * Returns the first low resolution photo bitmap the loader can provide, or null.
     */
    public Bitmap loadCoverBitmap() {

        Bitmap bitmap = null;
        // Photos are tried in list order and the loop stops at the first bitmap returned; if none
        // is returned, the result is null.
        for (MediaFeedData photo :photos) {
            String url = photo.getImages().getLowResolution().getImageUrl();
            bitmap = imageLoader.load(null, url, new ClusterImageCallback(this));
            if(bitmap != null){
                break;
            }
        }

        return bitmap;
    }

}
