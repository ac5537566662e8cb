package com.startapp.android.publish.model;

import android.content.Context;

import com.startapp.android.publish.util.RetryableException;
import com.startapp.android.publish.util.SdkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The query every request to the ad server carries: who publishes (publisher and product ids, from
 * the AdPreferences or else the manifest's meta-data) and the app's package.
 */
public class AdRequest {

	private String publisherId;
	private String productId;
	private String packageId;

	public AdRequest() {
	}

	public void fillApplicationDetails(Context context, AdPreferences adPreferences) {
		publisherId = adPreferences != null ? adPreferences.getPublisherId() : null;
		if (publisherId == null) {
			publisherId = SdkUtils.getMetaData(context, "com.startapp.android.DEV_ID");
		}
		productId = adPreferences != null ? adPreferences.getProductId() : null;
		if (productId == null) {
			productId = SdkUtils.getMetaData(context, "com.startapp.android.APP_ID");
		}
		packageId = context.getPackageName();
	}

	/** The parameters of this request, in order. */
	protected List<NameValueObject> getParams() throws RetryableException {
		List<NameValueObject> params = new ArrayList<NameValueObject>();
		SdkUtils.addParam(params, "publisherId", publisherId, false);
		SdkUtils.addParam(params, "productId", productId, false);
		SdkUtils.addParam(params, "packageId", packageId, true);
		return params;
	}

	/** "?name=value&..." (a set gives one pair per value), to follow the servlet's URL. */
	public String getRequestString() throws RetryableException {
		StringBuilder query = new StringBuilder();
		for (NameValueObject param : getParams()) {
			if (param.getValueSet() != null) {
				for (String value : param.getValueSet()) {
					query.append(query.length() == 0 ? '?' : '&').append(param.getName()).append('=').append(value);
				}
			} else {
				query.append(query.length() == 0 ? '?' : '&').append(param.getName()).append('=').append(param.getValue());
			}
		}
		return query.toString();
	}
}
