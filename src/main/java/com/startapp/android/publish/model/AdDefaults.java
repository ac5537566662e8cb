package com.startapp.android.publish.model;

import android.content.Context;

/**
 * What the wall's metadata (getadsmetadata, saved by MetadataTask) sets for later ad requests:
 * the number of ads to ask for, kept in the "startapp" preferences.
 */
public enum AdDefaults {
	INSTANCE;

	private static final String PREFS = "startapp";
	private static final String MAX_ADS = "maxAds";
	/** AppWallConfig's own default for maxAds. */
	private static final int DEFAULT_MAX_ADS = 10;

	public int getDefaultValue(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(MAX_ADS, DEFAULT_MAX_ADS);
	}

	public void saveMetadata(Context context, AppWallConfig metadata) {
		if (metadata != null && metadata.getMaxAds() != null) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(MAX_ADS, metadata.getMaxAds()).commit();
		}
	}
}
