package com.startapp.android.publish;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.startapp.android.publish.util.Logger;

/**
 * A click on the wall leaves it for the app's store page. With smartRedirect the click's
 * redirects are followed in the wall behind a progress dialog until they reach a market: link
 * (or end on a web page); without it the link opens at once. Either way the wall then closes.
 */
class AppWallWebViewClient extends WebViewClient {

	private final AppWallActivity activity;

	AppWallWebViewClient(AppWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.log(2, "AppWallActivity::shouldOverrideUrlLoading url=[" + url + "]");
		if (activity.smartRedirect && !url.startsWith("market:")) {
			if (activity.progressDialog == null) {
				activity.progressDialog = ProgressDialog.show(activity, null, "Loading...", true, true);
			}
			return false;
		}
		open(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// A redirect chain that ends on a web page rather than the store opens that page.
		if (activity.progressDialog != null && !url.startsWith("file:")) {
			open(url);
		}
	}

	private void open(String url) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.log(6, "AppWallActivity::open - no activity for [" + url + "]");
		}
		activity.closed = true;
		activity.finish();
	}
}
