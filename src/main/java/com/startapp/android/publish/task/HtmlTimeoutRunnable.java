/*
 * Fires when the HTML ad page has not finished within the timeout: frees the WebView and still
 * reports the ad as received.
 */
package com.startapp.android.publish.task;

import android.webkit.WebView;

class HtmlTimeoutRunnable implements Runnable {
	final GetHtmlAdTask task;
	final WebView view;
	
	HtmlTimeoutRunnable(GetHtmlAdTask task, WebView view) {
		this.task = task;
		this.view = view;
	}

	@Override
	public void run() {
		view.destroy();
		if (task.listener != null) {
			task.listener.onReceiveAd(task.ad);
		}
	}
}
