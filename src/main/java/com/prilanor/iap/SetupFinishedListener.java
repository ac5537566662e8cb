/*
 * Receives the billing setup result and, on success, marks in-app billing usable for every
 * IapDialogFragment.
 */
package com.prilanor.iap;

import com.prilanor.iap.billing.IabResult;
import com.prilanor.iap.billing.OnSetupFinishedListener;
import com.prilanor.lib.Logger;

class SetupFinishedListener
  implements OnSetupFinishedListener
{
  final IapDialogFragment owner;

  SetupFinishedListener(IapDialogFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onSetupFinished(IabResult result)
  {
    // A null or failed result leaves iapReady unchanged, so the buttons keep showing the Google
    // Play toast.
    if ((result == null) || (!result.isSuccess()))
    {
      Logger.log("===", "-=-=OnIabSetupFinishedListener_result_failed");
      return;
    }
    Logger.log("===", "-=-=iap can use");
    IapDialogFragment.iapReady = true;
  }
}
