/*
 * Gson model for a remote feature switch, made of a function name, an enabled flag and a delay.
 * isRateUs and isGetX compare function exactly and null-safely, so any other value makes both
 * false.
 */
package com.tornedex.getxapi.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class GxFeature extends GxBaseModel {

    @SerializedName("function")
    public String function;

    @SerializedName("is_enabled")
    public boolean isEnabled;

    @SerializedName("delay")
    public int delay;

    public boolean isRateUs() {
        return TextUtils.equals(function, "rate_us");
    }

    public boolean isGetX() {
        return TextUtils.equals(function, "getX");
    }

    @Override
    public String toString() {
        return "GxFeature{" +
                "function='" + function + '\'' +
                ", isEnabled=" + isEnabled +
                ", delay=" + delay +
                '}';
    }
}
