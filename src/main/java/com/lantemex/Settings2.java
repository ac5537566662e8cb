package com.lantemex;

/**
 * Static flags of the library.
 */
public class Settings2 {

    /**
     * <p> Verbose logging flag. Default is <code>false</code>.
     */
    public static boolean verboseLogging = false;

    /**
     * Strict mode flag. Default is <code>false</code>.
     */
    public static boolean strictMode = false;

}
