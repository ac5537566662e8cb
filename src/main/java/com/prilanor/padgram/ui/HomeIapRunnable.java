/*
 * Deferred task that opens the in-app purchase dialog with request code 18, then logs a
 * show_google_iap event typed setting_page.
 */
package com.prilanor.padgram.ui;

import com.prilanor.iap.IapDialogFragment;
import com.prilanor.analytics.tracking.Analytics;

class HomeIapRunnable
  implements Runnable
{
  final HomeActivity activity;

  HomeIapRunnable(HomeActivity homeactivity)
  {
    super();
    activity = homeactivity;
  }

  @Override
  public void run()
  {
    IapDialogFragment.show(activity, 18, "", "");
    
    Analytics.logEvent("show_google_iap", "type", "setting_page");
  }
}
