package com.prilanor.padgram.util;

import android.content.Context;

/**
 * The store this copy is sold through: 0 for Google Play, 1 for Amazon (AppConfig.isAmazon).
 */
public class StoreChannel {

    public static int getChannel(Context context) {
        return AppConfig.isAmazon ? 1 : 0;
    }
}
