/*
 * Holds the view_pocket settings nested in GxSetting: two flags and five ints read from short JSON
 * keys.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

public class GxViewPocket extends GxBaseModel {
//@formatter:off

    @SerializedName("random")
    public boolean isRandom;

    @SerializedName("bg")
    public boolean isBg;

    /**
     * Nothing ties minPower to maxPower; both are stored exactly as read.
     */
    @SerializedName("minp")
    public int minPower;

    @SerializedName("maxp")
    public int maxPower;

    @SerializedName("parau")
    public int parallelUnits;

    @SerializedName("pull")
    public int pullRate;

    @SerializedName("send")
    public int sendRate;

    @Override
    public String toString() {
        // The labels are the JSON keys minp, maxp, parau, pull and send rather than the field
        // names, so log output matches the payload.
        return "GxViewPocket{" +
                "isRandom=" + isRandom +
                ", isBg=" + isBg +
                ", minp=" + minPower +
                ", maxp=" + maxPower +
                ", parau=" + parallelUnits +
                ", pull=" + pullRate +
                ", send=" + sendRate +
                '}';
    }
}
