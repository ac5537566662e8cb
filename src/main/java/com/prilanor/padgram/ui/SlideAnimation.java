/*
 * Slides a view in a LinearLayout by animating its top margin over 200 ms: mode 0 moves from minus
 * the measured height down to 0, mode 1 moves from 0 up to minus the height and then sets the view
 * GONE. Each frame requests a new layout.
 */
package com.prilanor.padgram.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

class SlideAnimation extends Animation
{
  private int startMargin;
  private int endMargin;
  final UserProfileActivity activity;
  private View view;
  private int mode;
  private LinearLayout.LayoutParams lp;

  public SlideAnimation(UserProfileActivity userprofileactivity, View view1, int i)
  {
    super();
    activity = userprofileactivity;
    
    if (i == 0)
    {
      // Uses the measured height, so the view must be measured before construction; a height of 0
      // gives no movement, and any i other than 0 or 1 leaves both margins 0.
      startMargin = (-view1.getMeasuredHeight());
      endMargin = 0;
      mode = 0;
    } else {
        if (i == 1)
        {
          startMargin = 0;
          endMargin = (-view1.getMeasuredHeight());
          mode = 1;
        }
    }
    setDuration(200L);
    view = view1;
    view1.setVisibility(View.VISIBLE);
    lp = (android.widget.LinearLayout.LayoutParams)view1.getLayoutParams();
  }

  @Override
  protected void applyTransformation(float f, Transformation transformation)
  {
    super.applyTransformation(f, transformation);
    if (f < 1.0F)
    {
      // Linear interpolation, e.g. height 100 in mode 0 at f 0.25 gives -100 + 0.25 * 100 = -75.
      lp.topMargin = (int)(startMargin + f * (endMargin - startMargin));
    } else {
        if (mode == 1)
        {
          lp.topMargin = endMargin;
          view.setVisibility(View.GONE);
        } else {
            lp.topMargin = endMargin;
        }
    }
    view.requestLayout();
  }
}
