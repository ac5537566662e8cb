/*
 * Gson target for a place. The pk key lands in the String field id. lat and lng stay 0.0 when the
 * response leaves them out, which looks the same as a real zero coordinate.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

public class Location extends BaseEntity {

    @SerializedName(value = "external_id")
    public String externalId;
    @SerializedName(value = "facebook_places_id")
    public String facebookPlacesId;
    @SerializedName(value = "external_source")
    public String externalSource;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "address")
    public String address;
    @SerializedName(value = "lat")
    public double lat;
    @SerializedName(value = "lng")
    public double lng;
    @SerializedName(value = "pk")
    public String id;

    @SerializedName(value = "foursquare_v2_id")
    public String foursquareV2Id;

}
