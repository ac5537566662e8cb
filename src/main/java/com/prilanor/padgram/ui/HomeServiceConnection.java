/*
 * Links HomeActivity to a bound service. On connect it unwraps the ServiceBinder, stores the
 * service in the activity's countUpdateService field and registers the activity as its listener.
 * On disconnect it unregisters the listener and clears the field, so later code sees null until
 * the next connect.
 */
package com.prilanor.padgram.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.prilanor.padgram.service.ServiceBinder;

class HomeServiceConnection implements ServiceConnection
{
  final HomeActivity activity;

  HomeServiceConnection(HomeActivity activity1)
  {
    super();
    activity = activity1;
  }

  @Override
  public void onServiceConnected(ComponentName componentname, IBinder ibinder)
  {
    if (ibinder == null)
      return;
    activity.countUpdateService = ((ServiceBinder)ibinder).getService();
    if (activity.countUpdateService != null)
    {
      activity.countUpdateService.setListener(activity);
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName componentname)
  {
    if (activity.countUpdateService != null)
    {
      activity.countUpdateService.setListener(null);
    }
    activity.countUpdateService = null;
  }
}
