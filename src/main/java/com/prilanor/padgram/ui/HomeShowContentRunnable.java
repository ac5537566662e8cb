/*
 * Posted task that closes the sliding menu so the activity's main content is shown.
 */
package com.prilanor.padgram.ui;

class HomeShowContentRunnable
  implements Runnable
{
  final HomeActivity activity;

  HomeShowContentRunnable(HomeActivity homeactivity)
  {
    super();
    activity = homeactivity;
  }

  @Override
  public void run()
  {
    activity.getSlidingMenu().showContent();
  }
}
