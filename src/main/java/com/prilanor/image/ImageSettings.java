package com.prilanor.image;

/**
 * How the editor opens and saves photos: the save format (1 png, 2 jpg), the editor mode (0 the
 * plain editor) and the largest size a photo is opened at, by the device's level.
 */
public class ImageSettings {

    public static int getFormat() {
        return 2;
    }

    public static int getMode() {
        return 0;
    }

    public static int[] getTargetSize() {
        switch (DeviceUtil.getLevel()) {
            case 1:
                return new int[]{640, 480};
            case 2:
                return new int[]{1024, 768};
            default:
                return new int[]{1600, 1200};
        }
    }
}
