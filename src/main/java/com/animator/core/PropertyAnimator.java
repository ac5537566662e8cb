/*
 * Wraps one ObjectAnimator behind a static factory and a chainable duration setter, so
 * AnimatorSequence can order the wrapped animator.
 */
package com.animator.core;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animates one float property of a view (Android's ObjectAnimator).
 */
public class PropertyAnimator {

    /**
     * Package-private so that AnimatorSequence can pass it to AnimatorSet.
     */
    final ObjectAnimator animator;

    private PropertyAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static PropertyAnimator ofFloat(View view, String property, float[] values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(view, property, values));
    }

    public PropertyAnimator setDuration(int millis) {
        animator.setDuration(millis);
        return this;
    }
}
