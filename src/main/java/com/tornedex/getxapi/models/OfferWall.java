/*
 * Holds seven string settings nested under the offerwall key of GxSetting. Each is read directly
 * from its annotated JSON key.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike most models here, this class extends nothing, so it carries only these fields.
 */
public class OfferWall {
//@formatter:off

    @SerializedName("storeTab1")
    public String storeTab1;

    @SerializedName("storeTab2")
    public String storeTab2;

    @SerializedName("feed_button")
    public String feedButton;

    @SerializedName("coinslacked_alert")
    public String coinslackedAlert;

    @SerializedName("store_titlebar")
    public String storeTitlebar;

    @SerializedName("limited_card")
    public String limitedCard;

    @SerializedName("notification")
    public String notification;

    @Override
    public String toString() {
        // An absent key leaves its string null, and the null is still printed inside quotes, for
        // example storeTab1='null'. Quoted output therefore does not prove that a value was
        // present.
        return "OfferWall{" +
                "storeTab1='" + storeTab1 + '\'' +
                ", storeTab2='" + storeTab2 + '\'' +
                ", feedButton='" + feedButton + '\'' +
                ", coinslackedAlert='" + coinslackedAlert + '\'' +
                ", storeTitlebar='" + storeTitlebar + '\'' +
                ", limitedCard='" + limitedCard + '\'' +
                ", notification='" + notification + '\'' +
                '}';
    }
}
