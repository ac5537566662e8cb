/*
 * Shows a feed's geotagged photos on a Google map, with photos that share exact coordinates
 * grouped into one PhotoCluster. createIntent parks the media list in the application's data store
 * and passes only its key and the feed name as extras. onCreate reads these back, groups the
 * photos, then adds a map fragment tagged "map" or reuses an existing one. ensureMap runs from
 * both onCreate and onResume because the map may not be ready at first, and it builds clusters
 * only on the call where the map first becomes non-null. finish removes the parked list from the
 * store.
 */
package com.prilanor.padgram.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAgent;
import com.g.a.ac;
import com.g.a.ag;
import com.g.a.s;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.util.FragmentUtils;
import com.prilanor.padgram.util.IntentBuilder;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.view.PhotoClusterRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prilanor.instagramPrivateApi.Module.entity.Location;
import com.prilanor.instagramPrivateApi.Module.entity.Media;

public class PhotoMapActivity extends SherlockFragmentActivity {

	/**
	 * Key under which createIntent parked the feed in PadgramApplication; finish uses it again to
	 * remove that entry.
	 */
	private String mediaFeedKey;
	private List<Media> mediaFeeds;
	private String feedName;
	
	private SupportMapFragment mapFragment;
	private GoogleMap map;
	
	/**
	 * Position of the first photo that has a location, used as the initial camera target; stays
	 * null when no photo has one.
	 */
	private LatLng firstPosition;
	/**
	 * Clusters keyed by a "lat+lng" string, filled by groupPhotosByLocation before the map exists.
	 */
	private HashMap<String, PhotoCluster> locationMarkers;
	private ArrayList<ac> markers;
	private s markerClusterer;
	
	/**
	 * The list does not travel in the Intent: it is stored in the application under a name from
	 * makeUniqueName, and only that name goes in the extras.
	 */
	public static Intent createIntent(final PadgramApplication application, final List<Media> mediaFeeds, String feedName) {
		final String KEY = FragmentUtils.makeUniqueName("com.prilanor.padgram.extra.MEDIAFEED_KEY");
		application.putData(KEY,  mediaFeeds);

		final IntentBuilder builder = new IntentBuilder("ui.PHOTO_MAP");
		builder.putString("com.prilanor.padgram.extra.MEDIAFEED_KEY", KEY);
		builder.putString("com.prilanor.padgram.extra.MEDIAFEED_NAME", feedName);
		
		return builder.build();
	}
	
	public PhotoMapActivity() {
		firstPosition = null;
		locationMarkers = null;
	}
	
	/**
	 * getMap can return null while the fragment's view is not yet created, so this is retried from
	 * onResume, and setupClusters runs once, on the call where map first becomes non-null.
	 */
	private void ensureMap() {
		if (null == map) {
			map = mapFragment.getMap();
			if (map != null) {
				setupClusters();
			}
		}
	}
	
	final void openPhotoMap(List<Media> photos) {
		PadgramApplication app = (PadgramApplication) getApplication();
		final Intent i = MapPhotoActivity.createIntent(app, photos, feedName);
		startActivity(i);
	}
	
	/**
	 * Wraps each location cluster in an ac together with its position. The clustering setup is
	 * skipped when no photo had a location, which also keeps markers.get(0) from failing on an
	 * empty list.
	 */
	private void setupClusters() {
		markers = new ArrayList<ac>(locationMarkers.size());

		java.util.Iterator<Map.Entry<String, PhotoCluster>> iter = locationMarkers.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, PhotoCluster> entry = iter.next();
			PhotoCluster cluster = entry.getValue();
			ac newMarker = new ac(cluster.getPosition(), cluster);
			markers.add(newMarker);
		}
		if (map != null && markers != null && markers.size() > 0) {
			ag options = new ag();
			options.a(new PhotoClusterRenderer(this, markers.get(0)));
			options.a(new ClusterClickListener(this));
			markerClusterer = new s(map, options, markers);
		}
	}

	/**
	 * Photos with equal lat and lng share one cluster, keyed by the two numbers joined with "+":
	 * for example, 40.7 and -74.0 give "40.7+-74.0". The first photo at a key creates the
	 * PhotoCluster. Later photos are appended to its photos list, and the PhotoCluster built for
	 * them is dropped.
	 */
	private void groupPhotosByLocation() {
		locationMarkers = new HashMap<String, PhotoCluster>();
		for (final Media photo : mediaFeeds) {
			final Location data = photo.location;
			// Photos without a location are left off the map.
			if (data == null) {
				continue;
			}
			PhotoCluster photo_cluster = new PhotoCluster(this, new LatLng(data.lat, data.lng), photo);
			if (firstPosition == null) {
				firstPosition = photo_cluster.getPosition();
			}
				
			if (locationMarkers.containsKey(data.lat + "+" + data.lng)) {
				locationMarkers.get(data.lat + "+" + data.lng).photos.add(photo);
			}
			else {
				locationMarkers.put(data.lat + "+" + data.lng, photo_cluster);				
			}
		}
	}
	
	/**
	 * Releases the list parked by createIntent so the application store stops holding it.
	 */
	@Override
	public void finish() {
		final PadgramApplication app = (PadgramApplication) getApplication();
		app.removeData(mediaFeedKey);
		
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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
		// With no extras, feedName is empty, so the title is just "@".
		getSupportActionBar().setTitle("@" + feedName);

		final PadgramApplication app = (PadgramApplication) getApplication();
		// A null result is replaced by an empty list, so grouping still runs and produces no
		// clusters.
		mediaFeeds = (List<Media>) app.getData(mediaFeedKey);
		if (mediaFeeds == null) {
			mediaFeeds = Collections.emptyList();
		}
		groupPhotosByLocation();
	
		// A fragment already tagged "map", such as one restored by the fragment manager, is
		// reused; the camera options below apply only to a newly created fragment.
		mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("map");
		if (null == mapFragment) {
			// With no located photos, the camera starts at 0,0.
			if (firstPosition == null) {
				firstPosition = new LatLng(0, 0);
			}
			// Zoom, tilt and bearing are all 0, so the map opens fully zoomed out over the first
			// photo.
			final CameraPosition camera = new CameraPosition(firstPosition, 0, 0, 0);
			final GoogleMapOptions opts = new GoogleMapOptions();
			opts.camera(camera);
			
			mapFragment = SupportMapFragment.newInstance(opts);

			// Add it to content view
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(android.R.id.content, mapFragment, "map");
			transaction.commit();
		}
		// The map may still be null here because commit only schedules the transaction; onResume
		// tries again.
		ensureMap();

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home button goes back through finish, which also releases the stored
		// feed.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ensureMap();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
