// Stand-in for Google Play in-app billing as the coin store calls it: told how a purchase went.
package com.billing.callback;

public abstract class BillingListener {

    public abstract void onTokenReceived(String purchaseToken, String tokenType);

    public abstract void onFinished(String productId, String rawPurchasedResult);

    public abstract void onError(String productId, String rawErrorResult);
}
