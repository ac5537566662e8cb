package com.renbetro;

/**
 * Integer resource ID read with getInteger and passed to Paint.setTextSize as pixels.
 */
public final class MapIntegers {
    /**
     * The text size for cluster mark
     */
    public static final int text_size = 2131558401;
}
