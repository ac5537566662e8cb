/*
 * Animation listener for the splash logo: only the end event matters, where it calls
 * WelcomeActivity.openHome to move on to the home screen; start and repeat are ignored.
 */
package com.prilanor.padgram.ui;

import android.view.animation.Animation;

class WelcomeAnimationListener
  implements android.view.animation.Animation.AnimationListener
{
  final WelcomeActivity activity;

  WelcomeAnimationListener(WelcomeActivity welcomeactivity)
  {
    super();
    activity = welcomeactivity;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    activity.openHome();
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
