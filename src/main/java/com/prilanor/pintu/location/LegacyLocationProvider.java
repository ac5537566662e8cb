package com.prilanor.pintu.location;

import android.content.Context;

/**
 * Location from the phone's cell, as CellLocator finds it.
 */
public class LegacyLocationProvider extends CellLocator {

    public static LocationInfo getLocation(Context context, String language) {
        return getLocationByCell(context, language);
    }
}
