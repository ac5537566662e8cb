/*
 * Enumerates three aspect kinds, SQUARE, HEIGHT and WIDTH, with no behaviour attached.
 */
package com.prilanor.pintu.gallery;

enum AspectType {
    SQUARE, HEIGHT, WIDTH;
}
