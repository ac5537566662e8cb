/*
 * Shows the web account-edit page inside a WebView. It loads the login path, with next pointing at
 * the edit page, from the base that ServerSettings.url gives. The WebViewClient shows a progress
 * bar while a page loads. When a page finishes it hides the bar, shows and focuses the WebView,
 * and injects viewport.js from assets once. The ScreenLockWatcher created in onCreate is
 * unregistered in onDestroy, and umeng analytics follows resume and pause.
 */
package com.prilanor.padgram.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.github.kevinsawicki.wishlist.ViewUtils;
import com.prilanor.padgram.R;
import com.prilanor.padgram.util.AssetUtils;
import com.prilanor.padgram.util.IntentUtils;
import com.prilanor.padgram.util.Logger;
import com.prilanor.padgram.util.ScreenLockWatcher;
import com.prilanor.padgram.util.ServerSettings;
import com.prilanor.padgram.view.PadgramWebView;
import com.umeng.analytics.MobclickAgent;

public class EditProfileActivity extends BaseActivity {

  /**
   * The intent names an action string, not this class, so the system resolves the target from that
   * action.
   */
  public static Intent newIntent() {
    return new IntentUtils.IntentBuilder("ui.EDIT_PROFILE").build();
  }

  private ProgressBar progressBar;
  private PadgramWebView webView;
  private ScreenLockWatcher sessionHelper;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    sessionHelper = new ScreenLockWatcher(this);

    setContentView(R.layout.edit_profile);
    getSupportActionBar().setTitle(R.string.title_edit_profile);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    initWebView();
  }

  private void initWebView() {
    progressBar = (ProgressBar) findViewById(R.id.pb_loading);
    webView = (PadgramWebView) findViewById(R.id.wv_editprofile);
    WebViewClient client = new WebViewClient() {
      // Kept per client, so viewport.js is injected only after the first page that finishes; later
      // pages, such as the edit page reached after login, do not get it again.
      boolean viewportLoaded = false;
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ViewUtils.setGone(progressBar, false);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        ViewUtils.setGone(progressBar, true);
        // If showing and focusing the view throws a NullPointerException, the same steps are
        // repeated with setVisibility directly, after the text-editor override is turned off.
        try {
          ViewUtils.setGone(webView, false);
          webView.setFocusableInTouchMode(true);
          webView.setFocusable(true);
          webView.requestFocus(View.FOCUS_DOWN);
        } catch (NullPointerException e) {
          webView.setOverrideOnCheckIsTextEditor(false);
          webView.setVisibility(View.VISIBLE);
          webView.setFocusableInTouchMode(true);
          webView.setFocusable(true);
          webView.requestFocus(View.FOCUS_DOWN);
        }

        Logger.logInfo("page finished");
        if (!viewportLoaded) {
          String viewpoint = AssetUtils.readAsset(EditProfileActivity.this, "viewport.js");
          // The asset script is run in the current page by loading it as a javascript: URL.
          webView.loadUrl("javascript:" + viewpoint);
          viewportLoaded = true;
        }
      }

      @Override
      public void onReceivedError(WebView view, int errorCode,
                                  String description, String failingUrl) {
        // INVISIBLE hides the bar but keeps its layout space, unlike the gone state used on page
        // finish.
        progressBar.setVisibility(View.INVISIBLE);
      }

      // Every link is loaded in this same WebView; returning true stops WebView from handling the
      // navigation itself.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                     SslError error) {
        // Defers to WebViewClient's default handling, which cancels a load that has an SSL error.
        super.onReceivedSslError(view, handler, error);
      }
    };
    webView.setWebViewClient(client);

    WebSettings settings = webView.getSettings();
    // JavaScript must be on for the injected viewport script to run.
    settings.setJavaScriptEnabled(true);
    settings.setBuiltInZoomControls(true);
    settings.setUseWideViewPort(true);
    //清除缓存
    webView.clearCache(true);
    webView.clearCache(false);
    // The base comes from ServerSettings.url with the "igw" key and the given fallback; the login
    // path and edit redirect are appended to it.
    webView.loadUrl(ServerSettings.url("igw", "https://instagram.com/") + "accounts/login/?next=/accounts/edit/");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home finishes the screen; any other item goes to the superclass, whose return value is
    // passed on.
    boolean handled = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      default:
        handled = super.onOptionsItemSelected(item);
    }
    return handled;
  }


  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }



  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the watcher created in onCreate, so it stops watching when the screen is destroyed.
    sessionHelper.unregister();
  }
}
