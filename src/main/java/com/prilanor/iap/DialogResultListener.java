/*
 * Implemented by the host activity to receive each dialog's request code, result and arguments.
 */
package com.prilanor.iap;

import android.os.Bundle;

public abstract interface DialogResultListener
{
  public abstract void onDialogResult(int requestCode, int resultCode, Bundle arguments);
}
