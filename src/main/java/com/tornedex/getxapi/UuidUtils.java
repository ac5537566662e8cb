/*
 * Produces random UUID strings in upper case, with Locale.US casing.
 */
package com.tornedex.getxapi;

import java.util.Locale;
import java.util.UUID;

public class UuidUtils {

    public static String generateUuid() {
        return UUID.randomUUID().toString().toUpperCase(Locale.US);
    }
}
