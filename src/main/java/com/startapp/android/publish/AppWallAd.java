package com.startapp.android.publish;

import com.startapp.android.publish.model.AdDetails;

import java.util.List;

/**
 * The apps of the 3D app wall, as the ad server listed them.
 */
public class AppWallAd extends Ad {

	private List<AdDetails> adsDetails = null;

	public List<AdDetails> getAdsDetails() {
		return adsDetails;
	}

	public void setAdsDetails(List<AdDetails> adsDetails) {
		this.adsDetails = adsDetails;
	}
}
