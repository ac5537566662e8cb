package com.prilanor.pintu.dailog;

/**
 * What an effect with a slider and an apply step answers to.
 */
public class EffectDialog {

    public interface DialogCallback {
        boolean applyEffect();

        void onSliderChanged(int value);

        void onSliderMoved(int value);
    }
}
