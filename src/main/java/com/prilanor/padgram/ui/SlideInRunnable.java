/*
 * Posted task that starts a mode-1 SlideAnimation on the given view, sliding it up out of sight
 * and then setting it GONE.
 */
package com.prilanor.padgram.ui;

import android.view.View;

class SlideInRunnable
  implements Runnable
{
  final UserProfileActivity activity;
  private final View view;

  SlideInRunnable(UserProfileActivity userprofileactivity, View view1)
  {
    super();
    activity = userprofileactivity;
    view = view1;
  }

  @Override
  public void run()
  {
    SlideAnimation slideanimation = new SlideAnimation(activity, view, 1);
    view.startAnimation(slideanimation);
  }
}
