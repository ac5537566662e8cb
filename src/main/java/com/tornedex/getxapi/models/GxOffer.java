/*
 * Gson-mapped offer whose kind and way strings drive a set of boolean helpers, such as isIap for
 * way "iap" and isWhoViewTop10 for kind "whoview_top10". It can be written to a Parcel along with
 * its nested GxIap and the expired and pending flags, which carry no SerializedName.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class GxOffer extends GxBaseModel implements Parcelable {

    @SerializedName("offer_id")
    public String offerId;

    @SerializedName("kind")
    public String kind;

    @SerializedName("way")
    public String way;

    @SerializedName("group")
    public String group;

    // 物品资源
    @SerializedName("asset")
    public String asset;

    @SerializedName("effect")
    public int effect;

    // coins:支付票数
    @SerializedName("coins")
    public int coins;

    @SerializedName("iap")
    public GxIap iap;

    @SerializedName("discount")
    public int discount;

    @SerializedName("complimentary")
    private int complimentary;

    @SerializedName("is_best_deal")
    public boolean bestDeal;

    private boolean isExpired;
    private boolean isPending;

    /**
     * TextUtils.equals returns false for a null way instead of throwing.
     */
    public boolean isIap() {

        return TextUtils.equals(this.way, "iap");
    }

    public boolean isCoin() {
        return TextUtils.equals(this.kind, "coin");
    }

    public boolean isLike() {
        return TextUtils.equals(this.kind, "like");
    }

    public boolean isFollow() {
        return TextUtils.equals(this.kind, "follow");
    }

    public boolean isView() {
        return TextUtils.equals(this.kind, "view");
    }

    public boolean isGoldenFollow() {
        return TextUtils.equals(this.kind, "golden_follow");
    }

    /**
     * Unlike the TextUtils.equals helpers, this calls startsWith on kind directly, so kind must be
     * non-null. It is true for "whoview" and for every kind that begins with it, including the
     * three top-N kinds below.
     */
    public boolean isWhoView() {
        return this.kind.startsWith("whoview");
    }

    /**
     * Uses the same prefix rule as isWhoView, here for "admirer", so kind must be non-null here
     * too.
     */
    public boolean isAdmirer() {
        return this.kind.startsWith("admirer");
    }

    public boolean isWhoViewTop10() {
        return TextUtils.equals(this.kind, "whoview_top10");
    }

    public boolean isWhoViewTop20() {
        return TextUtils.equals(this.kind, "whoview_top20");
    }

    public boolean isWhoViewTop200() {
        return TextUtils.equals(this.kind, "whoview_top200");
    }

    public boolean isAdmirerTop10() {
        return TextUtils.equals(this.kind, "admirer_top10");
    }

    public boolean isAdmirerTop20() {
        return TextUtils.equals(this.kind, "admirer_top20");
    }

    public boolean isAdmirerTop200() {
        return TextUtils.equals(this.kind, "admirer_top200");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.offerId);
        dest.writeString(this.kind);
        dest.writeString(this.way);
        dest.writeString(this.group);
        dest.writeString(this.asset);
        dest.writeInt(this.effect);
        dest.writeInt(this.coins);
        // The nested offer goes through GxIap's CREATOR, and a null iap is written as null and
        // read back as null.
        dest.writeParcelable(this.iap, flags);
        dest.writeInt(this.discount);
        dest.writeInt(this.complimentary);
        // Each boolean goes out as one byte, 1 or 0, and comes back true for any non-zero byte.
        // bestDeal is written last although it is declared earlier, so the constructor also reads
        // it last.
        dest.writeByte(this.isExpired ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPending ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bestDeal ? (byte) 1 : (byte) 0);
    }

    public GxOffer() {
    }

    protected GxOffer(Parcel in) {
        this.offerId = in.readString();
        this.kind = in.readString();
        this.way = in.readString();
        this.group = in.readString();
        this.asset = in.readString();
        this.effect = in.readInt();
        this.coins = in.readInt();
        // GxIap's class loader is passed so that the nested CREATOR can be found when the Parcel
        // is read.
        this.iap = in.readParcelable(GxIap.class.getClassLoader());
        this.discount = in.readInt();
        this.complimentary = in.readInt();
        this.isExpired = in.readByte() != 0;
        this.isPending = in.readByte() != 0;
        this.bestDeal = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GxOffer> CREATOR = new Parcelable.Creator<GxOffer>() {
        @Override
        public GxOffer createFromParcel(Parcel source) {
            return new GxOffer(source);
        }

        @Override
        public GxOffer[] newArray(int size) {
            return new GxOffer[size];
        }
    };
}
