/*
 * Three distinct instances act as enum-like tokens compared by reference; the private constructor
 * forbids more.
 */
package com.prilanor.pintu.jigsaw;

public class TouchMode {
    public static final TouchMode DRAG = new TouchMode();
    public static final TouchMode SCALE = new TouchMode();
    public static final TouchMode ROTATE = new TouchMode();

    private TouchMode() {
    }
}
