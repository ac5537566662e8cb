/*
 * Holds one update record from the updates list of GxSetting: the update text, a URL, the new
 * version's name and code, flags for dismissal and direct download, a location type and a package
 * name.
 */
package com.tornedex.getxapi.models;

import com.google.gson.annotations.SerializedName;

public class GxUpdate extends GxBaseModel {
//@formatter:off

    @SerializedName("updateInfo")
    public String updateInfo;

    @SerializedName("updateUrl")
    public String updateUrl;

    @SerializedName("newVersionName")
    public String newVersionName;

    /**
     * An int, so an absent key reads 0, as does an explicit zero.
     */
    @SerializedName("newVersionCode")
    public int newVersionCode;

    /**
     * Booleans default to false when their key is missing. An update without is_could_dismiss
     * therefore reads as not dismissable.
     */
    @SerializedName("is_could_dismiss")
    public boolean isCouldDismiss;

    @SerializedName("directlyDownload")
    public boolean directlyDownload;

    @SerializedName("location_type")
    public String locationType;

    @SerializedName("app_package_name")
    public String appPackageName;

    @Override
    public String toString() {
        // Prints every field, with string values wrapped in single quotes.
        return "GxUpdate{" +
                "updateInfo='" + updateInfo + '\'' +
                ", updateUrl='" + updateUrl + '\'' +
                ", newVersionName='" + newVersionName + '\'' +
                ", newVersionCode=" + newVersionCode +
                ", isCouldDismiss=" + isCouldDismiss +
                ", directlyDownload=" + directlyDownload +
                ", locationType='" + locationType + '\'' +
                ", appPackageName='" + appPackageName + '\'' +
                '}';
    }

}
