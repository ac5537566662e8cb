package com.prilanor.padgram.ui;

class HomeLoadRunnable
  implements Runnable
{
  final HomeActivity activity;

  HomeLoadRunnable(HomeActivity homeactivity)
  {
    super();
    activity = homeactivity;
  }

  @Override
  public void run()
  {
    // Wraps activity.load() so the call can be passed on as a Runnable.
    activity.load();
  }
}
