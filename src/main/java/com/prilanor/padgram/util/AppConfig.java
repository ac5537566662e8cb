package com.prilanor.padgram.util;

import android.os.Environment;

import java.io.File;

/**
 * Process-wide settings: build switches, what the device offers, and the screen-derived sizes
 * that PadgramApplication recomputes on create and on every configuration change.
 */
public class AppConfig {

    /** Build switches. */
    public static boolean fullScreen = false;
    public static boolean showAds = true;

    /** What the device offers, detected at start. */
    public static boolean isAmazon = false;
    public static boolean isTablet = false;
    public static boolean hasAmazonMaps = false;
    public static boolean hasPlayStore = false;

    /** Sizes in pixels. */
    public static int screenWidth;
    public static int photoItemSize;
    public static int avatarItemSize;
    public static int avatarHeight;
    public static int photoHeight;
    public static int menuWidth;

    /** Smart-download folders: under external storage, their full paths, and their thumbnails. */
    public static final String PHOTO_SAVE_DIR = "Padgram/Photos";
    public static final String VIDEO_SAVE_DIR = "Padgram/Videos";
    public static String photoDownloadPath = new File(Environment.getExternalStorageDirectory(), PHOTO_SAVE_DIR).getPath();
    public static String videoDownloadPath = new File(Environment.getExternalStorageDirectory(), VIDEO_SAVE_DIR).getPath();
    public static String photoThumbPath = photoDownloadPath + "/THUMB";
    public static String videoCapturePath = videoDownloadPath + "/CAPTURE";

    /** Where the ad screens keep the app packages they download. */
    public static final String APK_DOWNLOAD_DIR = new File(Environment.getExternalStorageDirectory(), "Padgram/Apks").getPath();
    /** Where a photo is written before it is shared. */
    public static String cacheDir = new File(Environment.getExternalStorageDirectory(), ".padgram").getPath();
    /** Rewrite generated scontent media URLs back to their origin; off: URLs are used as served. */
    public static boolean rewriteUrls = false;
    /** Profile tabs show their names with the counts; off, an icon and the count alone. */
    public static boolean showTabLabels = true;
}
