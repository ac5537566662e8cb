/*
 * Shows the app wall: a full-screen WebView that loads an HTML file, named by the launching
 * intent, from the app's private files directory. onCreate reads the overlay flag, records the
 * files directory, hides the title and locks the current orientation. The first onResume then
 * builds the page through loadWall. For overlay launches, loadWall registers a dismiss receiver
 * and onDestroy unregisters it.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.startapp.android.publish.util.Logger;

public class AppWallActivity extends Activity {

	/**
	 * Stays null until the first onResume calls loadWall, which is how later resumes avoid
	 * rebuilding the page.
	 */
	WebView webView;
	private String filesDir;

	ProgressDialog progressDialog = null;
	private String fileUrl = null;
	boolean closed = false;
	boolean smartRedirect = true;
	private boolean overlay = false;
	/**
	 * Non-null only while registered for an overlay wall, so onDestroy knows whether to
	 * unregister.
	 */
	DismissReceiver dismissReceiver = null;

	/**
	 * Builds and shows the wall from the intent extras: it starts a tracking task if a tracking
	 * value was passed, reads smartRedirect (default true), then loads the file from filesDir into
	 * a new WebView.
	 */
	private void loadWall() {

		Intent intent = getIntent();

		final String tracking = intent.getStringExtra("tracking");
		if (tracking != null) {
			WallTrackingTask wallTrackingTask = new WallTrackingTask(this,
					tracking);
			wallTrackingTask.execute(new Void[0]);
		}
		smartRedirect = intent.getBooleanExtra("smartRedirect", true);
		final String file = intent.getStringExtra("fileUrl");
		// Relies on filesDir, which onCreate sets and which the lifecycle runs before onResume.
		fileUrl = "file:///" + filesDir + "/" + file;

		webView = new WebView(getApplicationContext());
		webView.setBackgroundColor(0xFF777777);
		View content = getWindow().getDecorView().findViewById(
				android.R.id.content);
		content.setBackgroundColor(0xFF777777);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new AppWallWebViewClient(this));
		webView.setOnTouchListener(new AppWallTouchListener(this));
		// Page scripts reach the bridge under the name startappwall, which works only because
		// JavaScript is enabled above.
		webView.addJavascriptInterface(new JsInterface(new AppWallJsBridge(
				this)), "startappwall");
		webView.loadUrl(fileUrl);
		setContentView(webView);

		dismissReceiver = null;
		// For overlays, a dismiss runnable is posted 700 ms later, and a receiver listens for the
		// DISMISS_ACTIVITY broadcast.
		if (overlay) {

			Handler handler = new Handler();
			Runnable delayedDismissRunnable = new DelayedDismissRunnable(this);
			handler.postDelayed(delayedDismissRunnable, 700);
			dismissReceiver = new DismissReceiver();
			dismissReceiver.setActivity(this);
			IntentFilter dismissIntentFilter = new IntentFilter();
			dismissIntentFilter.addAction("com.startapp.android.publish.DISMISS_ACTIVITY");
			registerReceiver(dismissReceiver, dismissIntentFilter);

		}
	}

	/**
	 * Pins the requested orientation to the way the screen is held now, so the wall does not
	 * rotate. Example: ROTATION_180 with a portrait configuration requests reverse portrait on API
	 * levels above Froyo.
	 */
	public void adjustOrientation() {

		int current = getResources().getConfiguration().orientation;
		int rotation = getWindowManager().getDefaultDisplay().getOrientation();

		// The fallbacks 1 and 0 equal the plain portrait and landscape constants, and are used
		// where reverse values do not exist.
		int portrait = 1;
		int landscape = 0;

		// Reverse orientations are only available above Froyo
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			portrait = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			landscape = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		}

		if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
			if (current == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (current == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (rotation == Surface.ROTATION_180
				|| rotation == Surface.ROTATION_270) {
			if (current == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(portrait);
			} else if (current == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(landscape);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.log(2,
				"AppWallActivity::onConfigurationChanged orientation - ["
						+ newConfig.orientation + "]");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.log(2, "AppWallActivity::onCreate");

		overlay = getIntent().getBooleanExtra("overlay", false);
		// An overlay launch while AppWallState.shown is set asks the activity to finish.
		if (overlay == true && AppWallState.shown == true) {
			finish();
		}

		filesDir = this.getFilesDir().getAbsolutePath();

		// Must run before any content is set, and setContentView only happens later in loadWall.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		adjustOrientation();

	}

	@Override
	protected void onDestroy() {
		Logger.log(2, "AppWallActivity::onDestroy");

		if (dismissReceiver != null) {
			try {
				// Unregistering can throw if the receiver is no longer registered; the error is
				// logged and teardown continues.
				unregisterReceiver(dismissReceiver);
			} catch (Exception e1) {
				Logger.log(6, "AppWallActivity::onDestroy - ["
						+ e1.getClass() + "]");
			}
		}
		dismissReceiver = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Logger.log(2, "AppWallActivity::onPause");
		super.onPause();
	}

	@Override
	protected void onRestart() {
		Logger.log(2, "AppWallActivity::onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Logger.log(2, "AppWallActivity::onResume");
		if (webView == null) {
			loadWall();
		}
		super.onResume();
	}
}
