/*
 * Glide module that moves Glide's disk cache to the app's external cache directory and registers
 * no extra components.
 */
package com.prilanor.padgram.util;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public class PadGramGlideModule implements com.bumptech.glide.module.GlideModule {
    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory(context));
    }
}
