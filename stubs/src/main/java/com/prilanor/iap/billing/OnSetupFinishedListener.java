// Stand-in for Google Play in-app billing: told when billing setup has finished.
package com.prilanor.iap.billing;

public interface OnSetupFinishedListener {

    void onSetupFinished(IabResult result);
}
