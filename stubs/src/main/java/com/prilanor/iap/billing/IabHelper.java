// Stand-in for Google Play in-app billing (the IabHelper of Google's billing sample), a service
// that is not rebuilt: setup succeeds, and a purchase flow ends cancelled with no purchase.
package com.prilanor.iap.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static String approvedSku;

    private boolean disposed = false;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only (nothing in the app calls it): the next purchase flow for this sku ends with
     * the purchase made.
     */
    public static void approveNextPurchase(String sku) {
        approvedSku = sku;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /** Reports at once to the listener: cancelled by the user, no purchase. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnPurchaseFinishedListener listener, String extraData) {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of.");
        }
        if (sku.equals(approvedSku)) {
            approvedSku = null;
            listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
            return;
        }
        listener.onPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
    }

    /** No purchase flow waits for an activity result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }
}
