/*
 * Curve effect whose red, green and blue curves come from curves/jade.dat.
 */
package com.prilanor.pintu.effectlib;

public class OneKeyJadeEffect extends OneKeyCurveEffect {

    public OneKeyJadeEffect() {
        curvePath = "curves/jade.dat";
    }
}
