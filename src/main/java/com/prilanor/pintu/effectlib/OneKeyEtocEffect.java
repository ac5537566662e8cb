/*
 * Curve effect whose red, green and blue curves come from curves/etoc.dat.
 */
package com.prilanor.pintu.effectlib;

public class OneKeyEtocEffect extends OneKeyCurveEffect {

    public OneKeyEtocEffect() {
        curvePath = "curves/etoc.dat";
    }
}
