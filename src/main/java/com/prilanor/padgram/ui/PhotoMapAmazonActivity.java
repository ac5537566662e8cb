/*
 * Shows a feed's geotagged photos on an Amazon map through ClusterMapView, with one PhotoItem per
 * distinct position in microdegrees. As in PhotoMapActivity, createIntent parks the list in
 * PadgramApplication under a key, onCreate reads it back and finish removes it. onCreate groups
 * the photos, hands the items to the map view, picks a zoom level from the widest distance between
 * any two items, and centers on the first located photo. The view calls back through
 * ClusterEventListener: a tapped cluster opens MapPhotoActivity with its photos, and a cluster's
 * cover is the first low-resolution image the loader returns.
 */
package com.prilanor.padgram.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import com.amazon.geo.maps.GeoPoint;
import com.amazon.geo.maps.MapActivity;
import com.amazon.geo.maps.MapController;
import com.flurry.android.FlurryAgent;
import com.lantemex.ImageLoader;
import com.renbetro.ClusterEventListener;
import com.renbetro.ClusterMapView;
import com.renbetro.GeoDistance;
import com.renbetro.PhotoItem;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.FragmentUtils;
import com.prilanor.padgram.util.IntentBuilder;
import com.prilanor.padgram.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.prilanor.instagramPrivateApi.Module.entity.Location;
import com.prilanor.instagramPrivateApi.Module.entity.Media;

public class PhotoMapAmazonActivity extends MapActivity implements ClusterEventListener {
    private ArrayList<PhotoItem> markers;
    private MapController mapController;
    /**
     * Position of the first located photo, in microdegrees; it stays null if no photo has a
     * location, and then the map is not centered.
     */
    private GeoPoint center;

    private String mediaFeedKey;
    private List<Media> mediaFeeds;
    private String feedName;
    private ImageLoader imageLoader;
    /**
     * Default zoom, kept for a single item, for no items, and when no level in computeZoomLevel's
     * range fits.
     */
    private int zoomLevel = 14;
	
	public static Intent createIntent(final PadgramApplication application, final List<Media> mediaFeeds, String feedName) {
		final String KEY = FragmentUtils.makeUniqueName("com.prilanor.padgram.extra.MEDIAFEED_KEY");
		application.putData(KEY,  mediaFeeds);

		final IntentBuilder builder = new IntentBuilder("ui.PHOTO_MAP_AMAZON");
		builder.putString("com.prilanor.padgram.extra.MEDIAFEED_KEY", KEY);
		builder.putString("com.prilanor.padgram.extra.MEDIAFEED_NAME", feedName);
		
		return builder.build();
	}

	
	/**
	 * Coordinates are compared after scaling to integer microdegrees, so 37.7749 becomes 37774900,
	 * and values that round to the same microdegree share one PhotoItem. Each match is found by a
	 * linear scan of the items made so far.
	 */
	private void groupPhotosByLocation() {
		markers = new ArrayList<PhotoItem>();
		for (final Media photo : mediaFeeds) {
			final Location data = photo.location;
			if (data == null) {
				continue;
			}
				
			if (center == null) {
                center = new GeoPoint((int)Math.round(data.lat * 1E6), (int) Math.round(data.lng * 1E6));
            }

            // Items are added only when nothing matches, so at most one existing item can take the
            // photo.
            boolean exist = false;
			for (PhotoItem item : markers) {
                if (((int)Math.round(data.lat * 1E6) == item.getLocation().getLatitudeE6())
                        && ((int) Math.round(data.lng * 1E6) == item.getLocation().getLongitudeE6())) {
                    exist = true;
                    item.addPhoto(photo);
                }
            }

            if (!exist) {
				PhotoItem photo_cluster = new PhotoItem(new GeoPoint((int)Math.round(data.lat * 1E6), (int) Math.round(data.lng * 1E6)), photo);
				markers.add(photo_cluster);
			}
		}
	}

    /**
     * Checks every pair of items and keeps the largest distance, divided by 1E6. It then takes the
     * first level i from 4 to 17 where 2^i times that distance exceeds 280, so wider spreads give
     * smaller levels. For example, a largest distance of 0.5 gives 256 at level 9 and 512 at level
     * 10, so the zoom is 10. A distance of 0, or one too small to pass by level 17, leaves
     * zoomLevel unchanged.
     */
    private void computeZoomLevel() {
        final int zoomSizeLevel = 18;

        int size = markers.size();
        if (size == 1) {
            zoomLevel = 14;
            return;
        }

        double largestDistance = 0;
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                double distance = GeoDistance.distance(markers.get(i).location, markers.get(j).location) / 1E6;
                largestDistance = distance > largestDistance ? distance : largestDistance;
            }
        }
        for (int i = 4; i < zoomSizeLevel; i++) {
            if (Math.pow(2, i) * largestDistance > 280) {   //先以2倍作为周长来计算
                zoomLevel = i;
                return;
            }
        }
    }

    @Override
    public void onClusterTapped(ClusterMapView mapView, List<Media> items) {
        PadgramApplication app = (PadgramApplication) getApplication();
        final Intent i = MapPhotoActivity.createIntent(app, items, feedName);
        startActivity(i);
    }

    @Override
    public Bitmap provideCoverBitmap(ClusterMapView mapView, List<Media> items) {
        Bitmap cacheBmp = null;

        // Use the first photo whose low-resolution image can be loaded
        for (Media item : items) {
            cacheBmp = imageLoader.load(null, item.imageVersions2.getLowResolutionPhoto().url, new AmazonImageCallback(this));
            if (cacheBmp != null) {
                break;
            }
        }
        return cacheBmp;
    }

    /**
     * Releases the list parked by createIntent under mediaFeedKey.
     */
    @Override
	public void finish() {
		final PadgramApplication app = (PadgramApplication) getApplication();
		app.removeData(mediaFeedKey);
		
		super.finish();
	}

    /**
     * Reports to the MapActivity base that this map shows no route.
     */
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        imageLoader = PadgramApplication.getImageLoader(getApplicationContext());

        // The map view is built in code and set as the whole content, and this activity receives
        // its tap and cover callbacks.
        ClusterMapView mapView = new ClusterMapView(this, "");
        mapView.setOnTapPhotoFrameListener(this);
        setContentView(mapView);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mediaFeedKey = bundle.getString("com.prilanor.padgram.extra.MEDIAFEED_KEY");
			feedName = bundle.getString("com.prilanor.padgram.extra.MEDIAFEED_NAME");
		}
		else {
			Logger.logWarning("No data is provided to view photo details!!!");
			mediaFeedKey = "";
			feedName = "";
		}
        // The platform action bar exists only from API 11, so the title is set only on those
        // versions.
        if (Build.VERSION.SDK_INT >= 11) {
            getActionBar().setTitle("@" + feedName);
        }

		final PadgramApplication app = (PadgramApplication) getApplication();
		// A null result is replaced by an empty list, so grouping yields no items and center stays
		// null.
		mediaFeeds = (List<Media>) app.getData(mediaFeedKey);
		if (mediaFeeds == null) {
			mediaFeeds = Collections.emptyList();
		}
		groupPhotosByLocation();

        // Zoom is computed only after grouping has filled markers, since it measures distances
        // between those items.
        if (markers != null) {
            mapView.setItems(markers);
            computeZoomLevel();
        }

        mapController = mapView.getController();
        // Zoom is set in every case, but the center only when a located photo exists; otherwise
        // the view keeps its default center.
        mapController.setZoom(zoomLevel);
        if (center != null) {
            mapController.setCenter(center);
        }
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Flurry sessions open in onStart and close in onStop, bracketing each period the screen
		// is visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
