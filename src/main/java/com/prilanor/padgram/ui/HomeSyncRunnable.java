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
    // Wraps activity.sync() so the call can be passed on as a Runnable.
    activity.sync();
  }
}
