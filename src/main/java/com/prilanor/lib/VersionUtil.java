package com.prilanor.lib;

import com.prilanor.image.DeviceUtil;

/**
 * Platform version, under the name the older editor code uses.
 */
public class VersionUtil {

    public static int getVersion() {
        return DeviceUtil.getSdkVersion();
    }
}
