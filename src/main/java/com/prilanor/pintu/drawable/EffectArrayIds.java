/*
 * Keeps the resource ids of the effect menu tab arrays as constants, taken from R.array.
 */
package com.prilanor.pintu.drawable;

import com.prilanor.pintu.photogeeker.R;

/**
 * Array ids of the effect menu's tabs.
 */
public final class EffectArrayIds {
    public static final int effect_classic_conf = R.array.effect_classic_conf;
    public static final int effect_nature_conf = R.array.effect_nature_conf;
    public static final int effect_studio_conf = R.array.effect_studio_conf;
    public static final int effect_style_conf = R.array.effect_style_conf;
}
