package com.prilanor.lib;

import android.content.res.Resources;

import com.prilanor.image.FrameSource;

/**
 * A frame image resource cut into its parts; it is FrameSource.
 */
public class ResourceInput extends FrameSource {

    public ResourceInput(Resources resources, int resId) {
        super(resources, resId);
    }
}
