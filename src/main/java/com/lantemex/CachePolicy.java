package com.lantemex;

/**
 * Requests hold these values in an EnumSet that is passed into their cache key.
 */
public enum CachePolicy {

    /**
     * <p> Don't read from the cache.
     */
    IGNORE_CACHE,

    /**
     * <p> Do not cache the result.
     */
    NO_CACHE,

    /**
     * <p> Skip the disk cache.
     */
    SKIP_DISK_CACHE
}
