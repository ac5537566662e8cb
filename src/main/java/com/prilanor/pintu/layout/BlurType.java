package com.prilanor.pintu.layout;

/**
 * Shape of the sharp area a blur keeps: a circle or a band.
 */
public enum BlurType {
    ByCircle, ByLine
}
