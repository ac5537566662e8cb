/*
 * Holds two shared image builders over one loader config; init must run before any field is read.
 */
package com.prilanor.padgram.util;

import android.content.Context;

import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.PadgramApplication;

public class ImageLoaderHolder {
    public static com.h.display.ImageBuilder primaryLoader;
    public static com.h.display.ImageBuilder placeholderLoader;
    public static com.lantemex.ImageLoader config;

	public static void init(Context context) {
        config = PadgramApplication.getImageLoader(context);
        primaryLoader = new com.h.display.ImageBuilder(context, config);
        placeholderLoader = new com.h.display.ImageBuilder(context, config);
        // Only this second builder gets the avatar placeholder, so use it where an avatar image
        // should show while loading.
        placeholderLoader.placeholder(R.drawable.avatar_placeholder);
	}
}
