/*
 * Holds the parts of a postal address, serializable so it can be passed or stored as one object.
 */
package com.prilanor.pintu.location;

import java.io.Serializable;

/**
 * The address a location service gives for a position.
 */
public class Address implements Serializable {
    private static final long serialVersionUID = 1L;

    public String country;
    public String countryCode;
    public String region;
    public String city;
    public String street;

    @Override
    public String toString() {
        // A field that is null prints as "null".
        return street + ", " + city + ", " + region + ", " + country + " (" + countryCode + ")";
    }
}
