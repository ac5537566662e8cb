/*
 * Only sets curvePath; all processing is inherited from OneKeyCurveEffect.
 */
package com.prilanor.pintu.effectlib;

public class OneKeyYellowEffect extends OneKeyCurveEffect {
	public OneKeyYellowEffect (){
		curvePath = "curves/yellow.dat";
	}
}
