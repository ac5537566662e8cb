/*
 * Global ad banner text and links; an empty appName hides the banner.
 */
package com.tornedex.instagramrepost;

public class AdConfig {
    public static String appName = "";
    public static String appDescription = "";
    public static String bannerUrl = "";
    public static String appUrl = "";
}
