/*
 * Adds the fields of a purchase to the common fields: transaction id, way, user credential, offer,
 * resource name and receipt.
 */
package com.tornedex.getxapi.models.a;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxReceipt;
import com.tornedex.getxapi.models.GxUserCredential;
import com.tornedex.getxapi.models.GxUserName;

/**
 * Gson includes the inherited CommonParams fields. It would throw if a field here reused one of
 * their serialized names.
 */
public class GxPurchase extends CommonParams {
//@formatter:off

    @SerializedName("transaction_id")
    public String transactionId;

    @SerializedName("way")
    public String way;

    @SerializedName("user_info")
    public GxUserCredential userInfo;

    @SerializedName("offer")
    public GxOffer offer;

    @SerializedName("resource")
    public GxUserName resource;

    @SerializedName("receipt")
    public GxReceipt receipt;

    @Override
    public String toString() {
        // Prints only the six fields declared here, not the inherited common ones.
        return "GxPurchase{" +
                "transactionId='" + transactionId + '\'' +
                ", way='" + way + '\'' +
                ", userInfo=" + userInfo +
                ", offer=" + offer +
                ", resource=" + resource +
                ", receipt=" + receipt +
                '}';
    }
}
