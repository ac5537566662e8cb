/*
 * Loads an HTML exit ad. buildResult fetches the markup as text, and validate pulls the tracking
 * and smartRedirect values out of it and saves it to the private file exit.html. handleResult then
 * preloads that file in an offscreen WebView. The listener learns of success only when the page
 * finishes or a 10-second timeout expires, and of failure through the error path.
 * HtmlWebViewClient and the runnables share this task's handler to settle the outcome.
 */
package com.startapp.android.publish.task;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.HtmlAd;
import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.model.GetAdsRequest;
import com.startapp.android.publish.model.InAppType;
import com.startapp.android.publish.network.RequestSender;
import com.startapp.android.publish.util.Logger;
import com.startapp.android.publish.util.RetryableException;
import com.startapp.android.publish.util.SdkUtils;

import java.io.FileOutputStream;

public class GetHtmlAdTask extends BaseAdTask {

	/**
	 * Set by validate only after the file is written, so it is non-null whenever handleResult
	 * loads it.
	 */
	private String htmlUrl = null;

	/**
	 * Bound to the thread that creates the task; the timeout and the page callbacks are all posted
	 * to it, so the page callbacks can cancel the pending timeout.
	 */
	Handler handler = new Handler();

	public GetHtmlAdTask(Context context, HtmlAd ad, AdPreferences adPreferences, AdEventListener listener) {
		super(context, ad, adPreferences, listener);
	}

	@Override
	protected Object buildResult() {

		String htmlAd = null;

		GetAdsRequest request = new GetAdsRequest();
		request.fillApplicationDetails(context, adPreferences);
		request.fillAdPreferences(adPreferences, InAppType.INAPP_EXIT);
		try {
			htmlAd = RequestSender.sendForText(context, "http://api.adserver.example/1.2/gethtmlad", request, null);
		} catch (RetryableException ex) {
			Logger.logException(6, "Unable to handle GetHtmlAdService command!!!!", ex);
			errorMessage = ex.getMessage();
		}

		return htmlAd;
	}

	@Override
	protected void handleResult(Boolean validResult) {
		super.handleResult(validResult);
		Logger.log(4, "Html onPostExecute, result=[" + validResult + "]");

		if (validResult) {

			WebView webView = new WebView(context);
			WebSettings ws = webView.getSettings();
			ws.setJavaScriptEnabled(true);

			webView.setWebChromeClient(new WebChromeClient());
			final HtmlWebViewClient wvc = new HtmlWebViewClient(this);
			webView.setWebViewClient(wvc);
			Logger.log(4, "Html onPostExecute load url=[" + htmlUrl + "]");

			webView.loadUrl(htmlUrl);

			Runnable htmlTimeoutRunnable = new HtmlTimeoutRunnable(this, webView);
			// Reports the ad as received after 10 seconds unless HtmlWebViewClient removes this
			// runnable first.
			handler.postDelayed(htmlTimeoutRunnable, 10 * 1000);
		} else {
			Logger.log(6, "Html onPostExecute failed error=[" + errorMessage + "]");
		}

	}

	@Override
	protected boolean validate(Object answer) {
		Logger.log(4, "Handle Html Response");

		String htmlAd = (String) answer;

		if (TextUtils.isEmpty(htmlAd)) {
			// Keeps a network error message left by buildResult, and otherwise records Empty Ad.
			if (errorMessage == null) {
				errorMessage = "Empty Ad";
			}
			return false;
		}

		// The tracking and smartRedirect values are taken from between their marker strings;
		// parseBoolean gives false for anything other than true, ignoring case.
		Logger.log(4, "Preparing to save to file");

		((HtmlAd) ad).tracking = SdkUtils.extractBetween(htmlAd, "@tracking@",
				"@tracking@");
		((HtmlAd) ad).smartRedirect = Boolean.parseBoolean(SdkUtils.extractBetween(
				htmlAd, "@smartRedirect@", "@smartRedirect@"));

		byte[] data = htmlAd.getBytes();
		try {
			// MODE_PRIVATE overwrites any earlier exit.html, and a failed write fails validation.
			FileOutputStream fo = context.openFileOutput("exit.html",
					Context.MODE_PRIVATE);
			try {
				fo.write(data);
			} finally {
				fo.close();
			}
		} catch (Exception e) {
			Logger.log(6, "Failed to save to file");
			return false;
		}
		Logger.log(4, "Saving was success");
		htmlUrl = "file:///" + context.getFilesDir().getAbsolutePath()
				+ "/exit.html";
		return true;
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		handleResult(result);
	}

}
