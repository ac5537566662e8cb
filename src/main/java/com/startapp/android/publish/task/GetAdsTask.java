/*
 * Fetches the 3D app wall ad list. fetchAds sends a GetAdsRequest and parses the reply, and
 * validate checks it and stores the ads on the AppWallAd. On the main thread, handleResult copies
 * the ads into AdListCache and notifies the listener. A failed request yields a null response,
 * which validate reports as an empty response.
 */
package com.startapp.android.publish.task;

import android.content.Context;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.AppWallAd;
import com.startapp.android.publish.list3d.AdListCache;
import com.startapp.android.publish.model.AdDefaults;
import com.startapp.android.publish.model.AdDetails;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.BaseResponse;
import com.startapp.android.publish.model.GetAdsRequest;
import com.startapp.android.publish.model.GetAdsResponse;
import com.startapp.android.publish.model.InAppType;
import com.startapp.android.publish.network.RequestSender;
import com.startapp.android.publish.util.Logger;
import com.startapp.android.publish.util.RetryableException;

import java.util.List;

public class GetAdsTask extends BaseAdTask {

	public GetAdsTask(Context context, AppWallAd ad, AdPreferences adPreferences, AdEventListener listener) {
		super(context, ad, adPreferences, listener);
	}

	@Override
	protected Object buildResult() {
		return fetchAds();
	}

	@Override
	protected void handleResult(Boolean valid) {
		super.handleResult(valid);

		// The base handleResult has already reported any failure, so only success is handled here.
		if (valid) {
			List<AdDetails> ads = ((AppWallAd) ad).getAdsDetails();

			// The cache is cleared first so it holds only the ads from this response.
			AdListCache.INSTANCE.clear();
			if (ads != null) {
				for (AdDetails adDetails : ads) {
					AdListCache.INSTANCE.addItem(adDetails);
				}
			}
			if (listener != null) {
				listener.onReceiveAd(ad);
			}
		}
	}

	@Override
	protected boolean validate(Object answer) {
		GetAdsResponse getAdsResponse = (GetAdsResponse) answer;
		boolean validResult = false;
		// There are three outcomes: no response; a response the server marks invalid, whose
		// message is kept; or a valid one, which counts only if it holds at least one ad. For
		// example, a valid response with zero ads still fails with Empty Response.
		if (answer == null) {
			errorMessage = "Empty Response";
			Logger.log(6, "Error Empty Response");
		} else if (!getAdsResponse.isValidResponse()) {
			errorMessage = getAdsResponse.getErrorMessage();
			Logger.log(6, "Error msg = [" + errorMessage + "]");
		} else {
			((AppWallAd) ad).setAdsDetails(getAdsResponse.getAdsDetails());
			validResult = getAdsResponse.getAdsDetails() != null
					&& getAdsResponse.getAdsDetails().size() > 0;

			if (!validResult) {
				errorMessage = "Empty Response";
			}
		}
		return validResult;
	}

	protected BaseResponse fetchAds() {

		GetAdsResponse answer = null;

		GetAdsRequest request = new GetAdsRequest();
		request.fillApplicationDetails(context, adPreferences);
		request.fillAdPreferences(adPreferences, InAppType.INAPP_3DAPPWALL);
		AdDefaults adDefaults = AdDefaults.INSTANCE;
		request.setDefaultValue(adDefaults.getDefaultValue(context));

		try {
			answer = (GetAdsResponse) RequestSender.sendAndParse(context,
					"http://api.adserver.example/1.2/getads", request, null,
					GetAdsResponse.class);
		} catch (RetryableException ex) {
			Logger.logException(6,
					"Unable to handle GetAdsSetService command!!!!", ex);
			// After this, fetchAds returns null, so validate records Empty Response in place of
			// this message.
			errorMessage = ex.getMessage();
		}

		return answer;
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		handleResult(result);
	}

}
