package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * The store's proof of an in-app purchase, sent with an IAP offer; PurchaseHelper parses the
 * billing signature into it.
 */
public class GxReceipt {

    @SerializedName("transaction_id")
    public String transactionId;
}
