/*
 * Shared fields inherited by GxPurchase, TaskParams, UserBriefParams and UserCredentialParams.
 * Gson handles these keys alongside each subclass's own keys.
 */
package com.tornedex.getxapi.models.a;

import com.google.gson.annotations.SerializedName;

/**
 * Every field is a String, timestamp included. By default Gson omits null fields when serializing,
 * so any value left unset is dropped from the JSON.
 */
public class CommonParams {
//@formatter:off

    @SerializedName("platform")
    public String platform;

    @SerializedName("app_version")
    public String appVersion;

    @SerializedName("system_version")
    public String systemVersion;

    @SerializedName("device_model")
    public String deviceModel;

    @SerializedName("lang")
    public String lang;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("primary_platform")
    public String primaryPlatform;
}
