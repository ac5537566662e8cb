/*
 * Gson model with a single string field, filled from the "actionTimes" JSON key and printed by
 * toString.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

public class GxAdConfig extends GxBaseModel {

    @SerializedName("actionTimes")
    public String actionTimes;

    @Override
    public String toString() {
        return "GxAdConfig{" +
                "actionTimes='" + actionTimes + '\'' +
                '}';
    }
}
