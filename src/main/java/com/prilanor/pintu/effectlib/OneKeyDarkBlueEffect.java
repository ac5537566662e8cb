/*
 * Curve effect whose red, green and blue curves come from curves/darkblue.dat.
 */
package com.prilanor.pintu.effectlib;

public class OneKeyDarkBlueEffect extends OneKeyCurveEffect {

    public OneKeyDarkBlueEffect() {
        curvePath = "curves/darkblue.dat";
    }
}
