/*
 * Describes one free-coin panel read by Gson: a name that selects which source the panel stands
 * for, a tag, and a coin reward. Each predicate compares one string exactly and case-sensitively
 * with TextUtils.equals, so a null or unknown value returns false. Because name and tag are single
 * strings, at most one name check and one tag check can be true for a panel.
 */
package com.tornedex.getxapi.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class GxFreeCoinPanel extends GxBaseModel {

    @SerializedName("name")
    public String name;

    @SerializedName("tag")
    public String tag;

    @SerializedName("reward")
    public int reward;

    @Override
    public String toString() {
        return "GxFreeCoinPanel{" +
                "name='" + name + '\'' +
                ", tag='" + tag + '\'' +
                ", reward=" + reward +
                '}';
    }

    public boolean isNew() {
        return TextUtils.equals(tag, "new");
    }

    public boolean isHot() {
        return TextUtils.equals(tag, "hot");
    }

    /**
     * The name checks below each match one spelling only, so "spin" satisfies isSpin while "Spin"
     * satisfies none of them.
     */
    public boolean isRateUs() {
        return TextUtils.equals(name, "rateUs");
    }

    public boolean isSpin() {
        return TextUtils.equals(name, "spin");
    }

    public boolean isSelfOfferWall() {
        return TextUtils.equals(name, "selfOfferWall");
    }

    public boolean isSupersonic() {
        return TextUtils.equals(name, "supersonic");
    }

    public boolean isFyber() {
        return TextUtils.equals(name, "fyber");
    }

    public boolean isTapjoy() {
        return TextUtils.equals(name, "tapjoy");
    }

    public boolean isNativex() {
        return TextUtils.equals(name, "nativex");
    }

    public boolean isAdcolony() {
        return TextUtils.equals(name, "adcolony");
    }
}
