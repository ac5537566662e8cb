/*
 * Wraps one AnimatorSet. play registers an animator and returns a Builder, whose after calls order
 * it behind other animators. start then runs the whole set.
 */
package com.animator.core;

import android.animation.AnimatorSet;

/**
 * Runs PropertyAnimators in an order (Android's AnimatorSet): play(b).after(a) runs a, then b.
 */
public class AnimatorSequence {

    private final AnimatorSet set = new AnimatorSet();

    public Builder play(PropertyAnimator animator) {
        // Hands the ObjectAnimator inside PropertyAnimator, read through its package-private
        // field, to the set.
        return new Builder(set.play(animator.animator));
    }

    public void start() {
        set.start();
    }

    public static class Builder {

        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public Builder after(PropertyAnimator animator) {
            builder.after(animator.animator);
            return this;
        }
    }
}
