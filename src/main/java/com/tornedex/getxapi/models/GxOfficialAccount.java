/*
 * Gson model holding an official account's id and name, both strings from JSON.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

public class GxOfficialAccount extends GxBaseModel {

    @SerializedName("official_account_id")
    public String officialAccountId;

    @SerializedName("official_account_name")
    public String officialAccountName;
}
