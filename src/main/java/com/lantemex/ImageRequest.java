/*
 * Holds a URL, optional image options and a set of cache-policy flags, and packs them into the
 * engine's CacheKey.
 */
package com.lantemex;

import com.lantemex.options.ImageOptions;
import com.h.loader.CacheKey;

import java.util.EnumSet;

public class ImageRequest {

    private String url;

    private ImageOptions options;

    private EnumSet<CachePolicy> flags;

    public ImageRequest(String url) {
        // Starts empty; this constructor also leaves options null.
        this.flags = EnumSet.noneOf(CachePolicy.class);
        this.url = url;
    }

    public ImageRequest(String url, ImageOptions options) {
        this.flags = EnumSet.noneOf(CachePolicy.class);
        this.url = url;
        this.options = options;
    }

    CacheKey createRequest() {
        return new CacheKey(url, options, flags);
    }

}
