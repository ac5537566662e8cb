/*
 * Builds storage paths for effect materials under the app save directory. Each effect type has a
 * material/<value>/ folder and a sibling material/<value>_img/ folder, both ending in a slash so
 * file names can be appended.
 */
package com.prilanor.pintu.gallery;

import com.prilanor.pintu.effectlib.AddingEffectType;
import com.prilanor.pintu.photogeeker.StorageUtil;

public class MaterialPaths {

    private static final String rootDir =  StorageUtil.getSaveDir();

    public static final String tempDir = rootDir + "temp/";
    public static final String materialDir = rootDir + "material/";

    public static enum FileKind {
        ICON_FILE,
        DATA_FILE,
        DEFAULT_FILE,
        ALL_FILE
    };

    public static String getMaterialDir(AddingEffectType type) {
        return rootDir + "material/" + type.getValue() + "/";
    }

    public static String getMaterialImgDir(AddingEffectType type) {
        return rootDir + "material/" + type.getValue() + "_img/";
    }

}
