/*
 * Posted when the HTML ad preload hits a WebView error: frees the WebView, stores the error
 * description on the ad and reports failure to the listener.
 */
package com.startapp.android.publish.task;

import android.webkit.WebView;

class ErrorRunnable implements Runnable {
	final HtmlWebViewClient client;
	final WebView view;
	final String description;

	ErrorRunnable(HtmlWebViewClient client, WebView view, String description) {
		this.client = client;
		this.view = view;
		this.description = description;
	}

	@Override
	public void run() {
		view.destroy();
		client.task.ad.setErrorMessage(description);
		if (client.task.listener != null) {
			client.task.listener.onFailedToReceiveAd(client.task.ad);
		}
	}
}
