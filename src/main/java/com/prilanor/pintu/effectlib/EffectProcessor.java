package com.prilanor.pintu.effectlib;

import android.graphics.Bitmap;

/**
 * Filters that work on a whole bitmap. Such a filter also serves the effect galleries'
 * previews, which EffectLoader.applyFilter makes through apply.
 */
public class EffectProcessor {

    public interface EffectCallback extends EffectLoader.EffectProcessor {
        Bitmap process(Bitmap bitmap);

        @Override
        default Bitmap apply(Bitmap input) {
            return process(input);
        }
    }
}
