/*
 * Shows one location on a Google map with a single marker, taking the location from the intent
 * extra and falling back to a blank location at 0,0. The map fragment is added once under the tag
 * "map", starts centred on the point at zoom 15, and a fragment found by that tag after recreation
 * is reused. ensureMap runs in onCreate and again in onResume because the map object can be null
 * at first; the marker is added when it is first obtained.
 */
package com.prilanor.padgram.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.prilanor.instagramPrivateApi.Module.entity.Location;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.Logger;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity for displaying position on a Google map.
 */
public class PhotoLocationActivity extends BaseActivity {

	private SupportMapFragment mapFragment;
	private GoogleMap map;

	private LatLng latLng;

	/**
	 * Stays null without extras or a location extra, and is then replaced by the default below.
	 */
	private Location location = null;

	public static Intent createIntent(Location location) {
		IntentUtils.IntentBuilder ib = new IntentUtils.IntentBuilder("ui.PHOTO_LOCATION");
		ib.putSerializable("com.prilanor.padgram.extra.MEDIAFEED_LOCATION", location);
		return ib.build();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getIntent().getExtras() != null) {
			location = (Location)getIntent().getExtras()
					.getSerializable("com.prilanor.padgram.extra.MEDIAFEED_LOCATION");
		}
		
		// The fallback gives the map a point at 0,0 and an empty name, so the title is left
		// unchanged.
		if (location == null) {
			location = new Location();
			location.id = String.valueOf(0);
			location.name = "";
			location.lat = 0;
			location.lng = 0;
		}
		
		latLng = new LatLng(location.lat, location.lng);
		Logger.logInfo("Latitude: " + location.lat + ", Longitude: " + location.lng);
		if (!StringUtils.isEmpty(location.name)) {
			getSupportActionBar().setTitle(location.name);
		}
		
		mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentByTag("map");
		// Only a fresh start builds the fragment; its camera options put the point in view at zoom
		// 15.
		if (mapFragment == null) {
			CameraPosition cameraPosition = new CameraPosition(latLng, 15, 0, 0);
			GoogleMapOptions mapOptions = new GoogleMapOptions()
					.camera(cameraPosition);
			mapFragment = SupportMapFragment.newInstance(mapOptions);
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(android.R.id.content, mapFragment, "map");
			ft.commit();
		}
		// The fragment was only just committed, so getMap may still return null here; onResume
		// tries again.
		ensureMap();		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
	protected void onResume() {
		super.onResume();
		ensureMap();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}// end onPause()
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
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
	/**
	 * map stays null until getMap returns a map, so each later call retries; once set, the marker
	 * is never added again.
	 */
	private void ensureMap() {
		if (map == null) {
			map = mapFragment.getMap();
			if (map != null) {
				addLocationMarker();
			}
		}	
	}
	
	private void addLocationMarker() {
		map.addMarker(new MarkerOptions().position(latLng));
	}
}
