package com.prilanor.image;

import android.os.Build;

/**
 * What the device can do: its platform version, and a level from 1 to 3 by the memory an app may
 * use (below 32 MB, below 64 MB, more).
 */
public class DeviceUtil {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getLevel() {
        long megabytes = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        if (megabytes < 32) {
            return 1;
        }
        return megabytes < 64 ? 2 : 3;
    }
}
