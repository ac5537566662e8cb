// Stand-in for Google Play in-app billing: a purchase of one product. It carries no store
// signature, so it never verifies.
package com.prilanor.iap.billing;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** Checks the store's signature against the app's key: there is none. */
    public boolean verify() {
        return false;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
