/*
 * Gson mapping of an error payload's code, error type and message into public fields.
 */
package com.tornedex.getxapi;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("code")
    public int code;

    @SerializedName("error_type")
    public String errorType;

    @SerializedName("error_message")
    public String errorMessage;
}
