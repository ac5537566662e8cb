/*
 * Animation listener for UserProfileActivity. It shows the support action bar once the animation
 * ends and ignores start and repeat events.
 */
package com.prilanor.padgram.ui;

import android.view.animation.Animation;

class ProfileAnimationListener implements Animation.AnimationListener {

    final UserProfileActivity activity;

    ProfileAnimationListener(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.getSupportActionBar().show();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
