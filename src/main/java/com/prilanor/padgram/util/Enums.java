/*
 * Groups the app's fixed constant sets. Page types and follow directions carry integer codes read
 * with getValue, and feed categories carry a lowercase string key read with getKey.
 */
package com.prilanor.padgram.util;

public final class Enums {
    public enum PageType {
        /**
         * getValue returns the number given here, not the declaration position, so reordering
         * constants leaves their codes unchanged.
         */
        BASE(0),CATEGORY(1),PROFILE(2),DOWNLOAD(3);

        private final int value;

        private PageType(int value) {
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }
    public enum FollowType{
        FOLLOWER(1),FOLLOWING(2);

        private final int value;
        private FollowType(int value) {
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }
    public enum FeedCategory {
        /**
         * The first nine are app sections and the rest, from NATURE on, are photo categories. Each
         * key is the constant's name in lower case without underscores, so MY_FEED gives myfeed.
         */
        MY_FEED("myfeed"),
        MY_LIKES("mylikes"),
        MY_PHOTOS("myphotos"),
        COLLAGE("collage"),
        CAMERA("camera"),
        DOWNLOAD("download"),
        UPGRADE("upgrade"),
        EDITOR("editor"),
        POPULAR("popular"),

        // categories
        NATURE("nature"),
        PETS("pets"),
        GIRLS("girls"),
        KIDS("kids"),
        FOOD("food"),
        FASHION("fashion"),
        CAR("car"),
        ARCHITECTURE("architecture");

        private final String key;

        private FeedCategory(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }

        private static final FeedCategory[] VALUES;

        static {
            FeedCategory[] values = values();
            VALUES = new FeedCategory[values.length];
            int i = 0;
            for (FeedCategory val : values) {
                VALUES[i++] = val;
            }
        }

    }
}
