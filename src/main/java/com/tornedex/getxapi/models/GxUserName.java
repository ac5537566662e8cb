/*
 * Gson model holding only a full name, read from "full_name".
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

public class GxUserName extends GxBaseModel {

    @SerializedName("full_name")
    public String fullName;
}
