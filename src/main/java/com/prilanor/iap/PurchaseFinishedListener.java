/*
 * Handles the outcome of a purchase flow. On success it records ownership in PurchaseState, stores
 * the product id in the fragment's arguments, logs an analytics event, reports RESULT_OK to the
 * host activity and dismisses the dialog. Failed results and failed verification are only logged,
 * so the dialog stays open.
 */
package com.prilanor.iap;

import android.app.AlertDialog;
import android.os.Bundle;

import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.iap.billing.IabResult;
import com.prilanor.iap.billing.OnPurchaseFinishedListener;
import com.prilanor.iap.billing.Purchase;
import com.prilanor.lib.Logger;
import com.prilanor.iap.util.PurchaseState;

class PurchaseFinishedListener
  implements OnPurchaseFinishedListener
{
  final IapDialogFragment owner;
  private final AlertDialog dialog;

  PurchaseFinishedListener(IapDialogFragment owner, AlertDialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onPurchaseFinished(IabResult result, Purchase purchase)
  {
    Logger.log("===", "-=-=Purchase finished: " + result + ", purchase: " + purchase);
    // A null or failed result returns here with the dialog still open and no state changed.
    if ((result == null) || (result.isFailure()))
    {
      Logger.log("===", "-=-=onIabPurchaseFinished_result_failed");
      return;
    }
    if (!this.owner.verifyPurchase(purchase))
    {
      Logger.log("===", "-=-=Error purchasing. Authenticity verification failed.");
      return;
    }
    Logger.log("===", "-=-=Purchase successful.");
    if (purchase == null)
      return;
    // This is the same bundle that sendResult passes to the activity, so the product key stored
    // here reaches onDialogResult.
    Bundle arguments = this.owner.getArguments();
    // The pro version and the bundle also set remove-ads, so either purchase hides ads; an unknown
    // sku changes no flags but still reports success below.
    if (purchase.getSku().equals("padgram_remove_ads"))
    {
      PurchaseState.setRemoveAdsPurchased(true);
      arguments.putString("iap_product_purchased", "padgram_remove_ads");
      Analytics.logEvent("purchase_google_iap", "type", "remove_ads", "result", "success");
    }
    else if (purchase.getSku().equals("pro_version"))
    {
      PurchaseState.setRemoveAdsPurchased(true);
      PurchaseState.setProVersionPurchased(true);
      arguments.putString("iap_product_purchased", "pro_version");
      Analytics.logEvent("purchase_google_iap", "type", "pro_version", "result", "success");
    }
    else if (purchase.getSku().equals("pro_version_and_no_ads"))
    {
      PurchaseState.setRemoveAdsPurchased(true);
      PurchaseState.setProVersionPurchased(true);
      arguments.putString("iap_product_purchased", "pro_version_and_no_ads");
      Analytics.logEvent("purchase_google_iap", "type", "noads_pro", "result", "success");
    }
    // -1 is RESULT_OK, sent before the dialog is dismissed.
    this.owner.sendResult(-1);
    this.dialog.dismiss();
  }
}
