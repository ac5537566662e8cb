/*
 * Shows one location on an Amazon map with a pin overlay, full screen and with the location's name
 * as the title when it has one. The location comes from the intent extra, or a blank location at
 * 0,0 is used. Degrees are converted to the integer microdegrees that GeoPoint takes, then the map
 * is zoomed to 15 and animated to that point.
 */
package com.prilanor.padgram.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import com.amazon.geo.maps.GeoPoint;
import com.amazon.geo.maps.MapActivity;
import com.amazon.geo.maps.MapController;
import com.amazon.geo.maps.MapView;
import com.flurry.android.FlurryAgent;
import com.prilanor.instagramPrivateApi.Module.entity.Location;
import com.prilanor.padgram.R;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.view.PhotoMarkerOverlay;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

/**
 * getActionBar and the NewApi lint check are tied together here; the suppression covers the whole
 * class.
 */
@SuppressLint("NewApi")
public class PhotoLocationAmazonActivity extends MapActivity {
	private GeoPoint geoPoint;
	private MapController mapController;
	private PhotoMarkerOverlay pinOverlay;
	private Location location = null;

	public static Intent createIntent(Location location) {
		IntentUtils.IntentBuilder ib = new IntentUtils.IntentBuilder("ui.PHOTO_LOCATION_AMAZON");
		ib.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_LOCATION", location);
		return ib.build();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amazon_mapview);
		// The window is made full screen after the layout is set.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if (getIntent().getExtras() != null) {
			location = (Location)getIntent().getExtras()
					.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_LOCATION");
		}
		
		// Without a location extra the map centres on 0,0 and the title is left unchanged.
		if (location == null) {
			location = new Location();
			location.id = String.valueOf(0);
			location.name = "";
			location.lat = 0;
			location.lng = 0;
		}

		if (!StringUtils.isEmpty(location.name) && getActionBar() != null) {
			getActionBar().setTitle(location.name);
		}

		// Example: a latitude of 37.422 becomes round(37422000.0), which is 37422000 microdegrees;
		// values are rounded, not cut off.
		geoPoint = new GeoPoint((int) Math.round(location.lat * 1E6),
		 			(int) Math.round(location.lng * 1E6));
		
		//initialize mapView, mapController
		MapView mapView = (MapView) findViewById(R.id.mapview);
		mapController = mapView.getController();
		
		//create a pin icon
		Drawable pinGraphic = getResources().getDrawable(R.drawable.location_pin);
		// The overlay must be in the map's list before centerOnLocation, which calls
		// refresh on it.
		pinOverlay = new PhotoMarkerOverlay(geoPoint, pinGraphic);
		mapView.getOverlays().add(pinOverlay);
		
		centerOnLocation();
		
		//set has icon back action for backIcon on actionBar
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Centers the map on the photo location
	 */
	private void centerOnLocation() {
		// Zoom is set before the animation so the map moves to the point at the final zoom level.
		mapController.setZoom(15);
		mapController.animateTo(geoPoint);
		pinOverlay.refresh();
	}


	/**
	 * MapActivity requires this answer; this screen shows no route.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		
		return super.onOptionsItemSelected(item);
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
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}// end onPause()
}
