/*
 * Gson model holding per-network ad settings read from JSON: app ids, an app key, an SDK key, a
 * security token, an ad placement and a zone id, eight strings in all. Any key absent from the
 * JSON leaves its field null, since none has an initializer. toString prints every field,
 * including the security token, under labels whose letter case differs slightly from the field
 * names.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

public class GxAds extends GxBaseModel {

    @SerializedName("supersonic_app_key")
    public String supersonicAppKey;

    @SerializedName("fyber_app_id")
    public String fyberAppId;

    @SerializedName("fyber_security_token")
    public String fyberSecurityToken;

    @SerializedName("nativex_app_id")
    public String nativeXAppId;

    @SerializedName("tapjoy_sdk_key")
    public String tapjoySdkKey;

    @SerializedName("tapjoy_ad_placement")
    public String tapjoyAdPlacement;

    @SerializedName("adcolony_app_id")
    public String adColonyAppId;

    @SerializedName("adcolony_zone_id")
    public String adColonyZoneId;

    @Override
    public String toString() {
        return "GxAds{" +
                "supersonicAppKey='" + supersonicAppKey + '\'' +
                ", fyberAppId='" + fyberAppId + '\'' +
                ", fyberSecurityToken='" + fyberSecurityToken + '\'' +
                ", nativeXAppId='" + nativeXAppId + '\'' +
                ", tapjoySDKKey='" + tapjoySdkKey + '\'' +
                ", tapjoyADPlacement='" + tapjoyAdPlacement + '\'' +
                ", adColonyAppId='" + adColonyAppId + '\'' +
                ", adColonyZoneId='" + adColonyZoneId + '\'' +
                '}';
    }
}
