/*
 * Lets EffectSelector build an effect from an item's hint and tag, then report it applied.
 */
package com.prilanor.pintu.adapter;

import com.prilanor.pintu.effectlib.Effect;

public interface EffectProvider {
    Effect createEffect(String hint, String tag);

    void onEffectApplied();
}
