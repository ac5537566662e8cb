/*
 * Describes a failure with a numeric code (-1 and -2 are predefined), a type string, a message and
 * an attached model, all printed by toString.
 */
package com.tornedex.getxapi.models;

public class GxError {
    public static int ERROR_CODE_UNKNOWN = -1;
    public static int ERROR_CODE_FAILED = -2;

    public int code;
    public String errorType;
    public GxBaseModel gxModel;
    public String message;

    @Override
    public String toString() {
        return "Error{" +
                "code=" + code +
                ", errorType='" + errorType + '\'' +
                ", gxModel=" + gxModel +
                ", message='" + message + '\'' +
                '}';
    }
}
