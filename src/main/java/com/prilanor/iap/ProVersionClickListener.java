/*
 * Starts the billing purchase of the pro version when its button is clicked, using the helper and
 * purchase listener of the owning dialog fragment.
 */
package com.prilanor.iap;

import android.app.Activity;
import android.view.View;

import com.github.kevinsawicki.wishlist.Toaster;
import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.pintu.drawable.StringIds;
import com.prilanor.iap.util.PurchaseState;

class ProVersionClickListener
  implements View.OnClickListener
{
  final IapDialogFragment owner;
  private final Activity activity;

  ProVersionClickListener(IapDialogFragment owner, Activity activity)
  {
    this.owner = owner;
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Without a successful billing setup, a long toast asks for Google Play and nothing is bought.
    if (!IapDialogFragment.iapReady)
    {
      Toaster.showLong(this.activity, StringIds.iap_need_googleplay);
      return;
    }
    // Already owned, also after a bundle purchase, so a short toast is shown instead.
    if (PurchaseState.proVersionPurchased)
    {
      Toaster.showShort(this.activity, StringIds.iap_have_bought_product);
      return;
    }
    // Logged as launched right after the flow starts; the success event comes from
    // PurchaseFinishedListener.
    this.owner.iabHelper.launchPurchaseFlow(this.activity, "pro_version", 10001, this.owner.purchaseListener, "anonymous");
    Analytics.logEvent("purchase_google_iap", "type", "pro_version", "result", "launch");
  }
}
