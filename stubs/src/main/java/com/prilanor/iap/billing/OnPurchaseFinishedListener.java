// Stand-in for Google Play in-app billing: told how a purchase flow ended (purchase null unless made).
package com.prilanor.iap.billing;

public interface OnPurchaseFinishedListener {

    void onPurchaseFinished(IabResult result, Purchase purchase);
}
