package com.prilanor.padgram.model;

import java.io.Serializable;

/**
 * The app ad of the analytics service's online parameter "UmengAd", read by Gson: shown in
 * AdvertiseDialogFragment after every n-th download, at most maxShowTimes times per key, while its
 * package is not installed.
 */
public class UmengAdInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String adId;
    private String appName;
    private String appDescribe;
    private String packageName;
    /** Where the download button leads: a web address, or else a package opened in the store. */
    private String url;
    private String imageUrl;
    private String impressionUrl;
    private int maxShowTimes;

    public String getKey() {
        return key;
    }

    public String getAdId() {
        return adId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDescribe() {
        return appDescribe;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public int getMaxShowTimes() {
        return maxShowTimes;
    }
}
