/*
 * Gson-mapped envelope shared by the API replies: the JSON "status", "message" and
 * "more_available" fields land in public fields, and isOk reports whether status equals "ok".
 */
package com.prilanor.instagramPrivateApi.Module.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("more_available")
    public boolean moreAvailable;

    /**
     * TextUtils.equals accepts null, so a reply with no "status" field counts as not ok instead of
     * throwing.
     */
    public boolean isOk() {
        return TextUtils.equals(status, "ok");
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
