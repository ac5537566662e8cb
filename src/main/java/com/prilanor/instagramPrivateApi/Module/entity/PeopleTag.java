/*
 * Gson target for a tagged user plus a position list, read as x at index 0 and y at index 1.
 */
package com.prilanor.instagramPrivateApi.Module.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PeopleTag extends BaseEntity {
    @SerializedName(value = "position")
    public ArrayList<Double> position;
    @SerializedName(value = "user")
    public User user;

    public double getPositionX() {
        if (position != null && !position.isEmpty()) {
            return position.get(0);
        } else {
            return 0;
        }
    }

    /**
     * Falls back to 0 only when the list is null or empty; a one-element list has no index 1, so
     * get throws.
     */
    public double getPositionY() {
        if (position != null && !position.isEmpty()) {
            return position.get(1);
        } else {
            return 0;
        }
    }

}
