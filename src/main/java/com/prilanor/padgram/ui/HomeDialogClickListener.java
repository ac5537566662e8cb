/*
 * Dialog click callback for HomeActivity that acts on the positive button only, calling the
 * activity's b(); every other button is ignored.
 */
package com.prilanor.padgram.ui;

import android.content.DialogInterface;

class HomeDialogClickListener
  implements android.content.DialogInterface.OnClickListener
{
  final HomeActivity activity;

  HomeDialogClickListener(HomeActivity homeactivity)
  {
    super();
    activity = homeactivity;
  }

  @Override
  public void onClick(DialogInterface dialoginterface, int i)
  {
    switch (i)
    {
    default:
      break;
    // -1 is DialogInterface.BUTTON_POSITIVE.
    case -1:
      activity.b();
    }
  }
}
