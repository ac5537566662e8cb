package com.prilanor.padgram.util;

import android.content.Context;

import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.PadgramApplication;

public class ImageLoaderHolder {
    public static com.l.b.a_2 primaryLoader;
    public static com.l.b.a_2 placeholderLoader;
    public static com.l.d_2 config;

	/**
	 * Must run before either loader is used. Both share one config and differ only in the
	 * avatar_placeholder call.
	 */
	public static void init(Context context) {
        config = PadgramApplication.getImageLoaderConfig(context);
        primaryLoader = new com.l.b.a_2(context, config);
        placeholderLoader = new com.l.b.a_2(context, config);
        placeholderLoader.a(R.drawable.avatar_placeholder);
	}
}
