/*
 * Adds a GxUserCredential under user_info to the shared CommonParams fields.
 */
package com.tornedex.getxapi.models.a;

import com.google.gson.annotations.SerializedName;
import com.tornedex.getxapi.models.GxUserCredential;

public class UserCredentialParams extends CommonParams {
//@formatter:off

    @SerializedName("user_info")
    public GxUserCredential userInfo;
}
