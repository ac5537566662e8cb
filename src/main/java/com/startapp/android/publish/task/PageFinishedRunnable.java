/*
 * Posted once the HTML ad page finishes loading: frees the offscreen WebView and tells the
 * listener the ad was received.
 */
package com.startapp.android.publish.task;

import android.webkit.WebView;

class PageFinishedRunnable implements Runnable {
	final WebView view;
	final HtmlWebViewClient client;

	PageFinishedRunnable(HtmlWebViewClient client, WebView view) {
		this.client = client;
		this.view = view;
	}

	@Override
	public void run() {
		view.destroy();
		if (client.task.listener != null) {
			client.task.listener.onReceiveAd(client.task.ad);
		}
	}
}
