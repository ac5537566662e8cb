package com.startapp.android.publish;

/**
 * Told when an ad has loaded, or why it could not be loaded (Ad.getErrorMessage).
 */
public interface AdEventListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
