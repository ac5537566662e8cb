/*
 * Holds two process-wide static boolean switches, both off until code elsewhere sets them.
 */
package com.prilanor.settings;

public class FeatureFlags {

    public static boolean verbose = false;

    public static boolean enabled = false;
}
