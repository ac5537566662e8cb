/*
 * Lists the feed categories, each carrying a lowercase string returned by getValue.
 */
package com.prilanor.padgram.util;

public enum FeedType {
    MY_FEED("myfeed"),
    MY_LIKES("mylikes"),
    MY_PHOTOS("myphotos"),
    COLLAGE("collage"),
    CAMERA("camera"),
    POPULAR("popular"),
    NATURE("nature"),
    PETS("pets"),
    GIRLS("girls"),
    KIDS("kids"),
    FOOD("food"),
    FASHION("fashion"),
    CAR("car"),
    ARCHITECTURE("architecture");

    /**
     * Sized from values(), so it has one slot per constant.
     */
    private static final FeedType[] ALL_TYPES = new FeedType[values().length];

    static {
        // Copies values() in declaration order, so ALL_TYPES[i] equals values()[i].
        int i = 0;
        for (FeedType type : values()) {
            ALL_TYPES[i++] = type;
        }
    }

    private final String value;

    private FeedType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
