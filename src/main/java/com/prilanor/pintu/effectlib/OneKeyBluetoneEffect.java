/*
 * Curve effect whose red, green and blue curves come from curves/bluetone.dat.
 */
package com.prilanor.pintu.effectlib;

public class OneKeyBluetoneEffect extends OneKeyCurveEffect {

    public OneKeyBluetoneEffect() {
        curvePath = "curves/bluetone.dat";
    }
}
