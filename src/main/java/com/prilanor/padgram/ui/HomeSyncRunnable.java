package com.prilanor.padgram.ui;

class HomeSyncRunnable
  implements Runnable
{
  final HomeActivity activity;

  HomeSyncRunnable(HomeActivity homeactivity)
  {
    super();
    activity = homeactivity;
  }

  @Override
  public void run()
  {
    // Logs out when the settings screen asked for it (HomeActivity.b()).
    activity.b();
  }
}
