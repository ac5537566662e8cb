/*
 * Builds the temp and material directory paths once, at class load, by appending to AppStorage's
 * default directory, which therefore must end with a separator.
 */
package com.prilanor.pintu.gallery;

import com.prilanor.pintu.drawable.AppStorage;

/**
 * 存储文件路径
 */
public class StoragePaths {
    private static final String rootDir = AppStorage.getDefaultDir();

    public static final String tempDir = rootDir + "temp/";

    public static final String materialDir = rootDir + "material" + "/";

}
