/*
 * Gson-mapped in-app product with a product_id and a price, both kept as strings, that can also
 * travel in a Parcel.
 */
package com.tornedex.getxapi.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GxIap extends GxBaseModel implements Parcelable {

    @SerializedName("product_id")
    public String productId;

    @SerializedName("price")
    public String price;

    @Override
    public String toString() {
        return "GxIap{" +
                "productId='" + productId + '\'' +
                ", price='" + price + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes productId and then price, and GxIap(Parcel) reads them back in this same order,
        // so the two must change together.
        dest.writeString(this.productId);
        dest.writeString(this.price);
    }

    public GxIap() {
    }

    protected GxIap(Parcel in) {
        this.productId = in.readString();
        this.price = in.readString();
    }

    /**
     * Lets Parcel.readParcelable rebuild a GxIap, as GxOffer does for its iap field.
     */
    public static final Parcelable.Creator<GxIap> CREATOR = new Parcelable.Creator<GxIap>() {
        @Override
        public GxIap createFromParcel(Parcel source) {
            return new GxIap(source);
        }

        @Override
        public GxIap[] newArray(int size) {
            return new GxIap[size];
        }
    };
}
