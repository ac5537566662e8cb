/*
 * Adds task fields to CommonParams: a user credential, a task id, a transaction id and a resource
 * name.
 */
package com.tornedex.getxapi.models.a;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxUserCredential;
import com.tornedex.getxapi.models.GxUserName;

public class TaskParams extends CommonParams {
//@formatter:off

    @SerializedName("user_info")
    public GxUserCredential userInfo;

    @SerializedName("task_id")
    public String taskId;

    /**
     * This uses the same transaction_id key that GxPurchase declares.
     */
    @SerializedName("transaction_id")
    public String transactionId;

    @SerializedName("resource")
    public GxUserName resource;
}
