/*
 * Watches the offscreen preload of the HTML ad and hands the outcome to GetHtmlAdTask's handler.
 */
package com.startapp.android.publish.task;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.startapp.android.publish.util.Logger;

class HtmlWebViewClient extends WebViewClient {
	final GetHtmlAdTask task;

	HtmlWebViewClient(GetHtmlAdTask task) {
		this.task = task;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.log(4, "onPageFinished url=[" + url + "]");
		// Clearing every pending callback on the shared handler cancels the 10-second timeout, so
		// the timeout does not report the ad a second time.
		task.handler.removeCallbacksAndMessages(null);
		task.handler.post(new PageFinishedRunnable(this, view));
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			final String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.log(
				6,
				"onReceivedError failingUrl=[" + failingUrl
						+ "], description=[" + description + "]");
		// Cancels pending callbacks as on finish, then reports failure through ErrorRunnable.
		task.handler.removeCallbacksAndMessages(null);
		task.handler.post(new ErrorRunnable(this, view, description));
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.log(4, "shouldOverrideUrlLoading url=[" + url + "]");
		return super.shouldOverrideUrlLoading(view, url);
	}
}
