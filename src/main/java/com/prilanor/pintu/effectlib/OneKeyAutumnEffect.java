/*
 * Curve effect whose red, green and blue curves come from curves/autumn.dat.
 */
package com.prilanor.pintu.effectlib;

public class OneKeyAutumnEffect extends OneKeyCurveEffect {

    public OneKeyAutumnEffect() {
        curvePath = "curves/autumn.dat";
    }
}
