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
    // Shows the more-apps wall when the settings screen asked for it (HomeActivity.j()).
    activity.j();
  }
}
