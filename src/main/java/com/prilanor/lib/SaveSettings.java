package com.prilanor.lib;

import com.prilanor.image.ImageSettings;

/**
 * Save format (1 png, 2 jpg), under the name the older editor code uses.
 */
public class SaveSettings {

    public static int getImageFormat() {
        return ImageSettings.getFormat();
    }
}
