// Stand-in for Google Play in-app billing as the coin store calls it, a service that is not
// rebuilt: a purchase ends failed, with no purchase token and no receipt.
package com.billing;

import android.app.Activity;
import android.content.Intent;

import com.billing.callback.BillingListener;

public class BillingHelper {

    private static String approvedProductId;
    private static String approvedToken;
    private static String approvedTokenType;

    public BillingListener listener;

    public BillingHelper(Activity activity, String publicKey) {
    }

    /**
     * For tests only (nothing in the app calls it): the next purchase of this product hands the
     * listener this token and type.
     */
    public static void approveNextPurchase(String productId, String token, String tokenType) {
        approvedProductId = productId;
        approvedToken = token;
        approvedTokenType = tokenType;
    }

    /** Reports at once to the listener: the purchase failed. */
    public void purchase(String productId, int requestCode, BillingListener listener) {
        this.listener = listener;
        if (productId.equals(approvedProductId)) {
            approvedProductId = null;
            listener.onTokenReceived(approvedToken, approvedTokenType);
            return;
        }
        listener.onError(productId, "Billing service unavailable");
    }

    /** No purchase waits for an activity result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
