package com.prilanor.lib;

/**
 * A turn or mirror of the edited photo.
 */
public enum RotationAngle {
    ROTATE_LEFT, ROTATE_RIGHT, FLIP_HORIZONTAL, FLIP_VERTICAL
}
