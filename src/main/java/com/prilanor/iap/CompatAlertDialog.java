package com.prilanor.iap;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

public class CompatAlertDialog extends AlertDialog
{
  private CompatAlertDialog(Context context)
  {
    super(context);
  }

  private CompatAlertDialog(Context context, int theme)
  {
    super(context, theme);
  }

  public static AlertDialog create(Context context)
  {
    // Theme 3 is the Holo light dialog theme, used from API 14 on
    return Build.VERSION.SDK_INT >= 14 ? new CompatAlertDialog(context, 3) : new CompatAlertDialog(context);
  }
}
