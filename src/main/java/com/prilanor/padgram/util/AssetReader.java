package com.prilanor.padgram.util;

import android.content.Context;

/**
 * Display names of the home channels: the string resource named after the channel's key
 * ("popular", "myfeed", "nature", ...), or the key itself when there is none.
 */
public class AssetReader {

    public static String getLabel(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : key;
    }

    /** The action bar title of a channel. */
    public static String getChannelTitle(Context context, String channel) {
        return getLabel(context, channel);
    }
}
