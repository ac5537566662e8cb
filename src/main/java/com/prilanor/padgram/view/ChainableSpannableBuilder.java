/*
 * SpannableStringBuilder whose append overrides return this subtype, so calls can be chained. A
 * null CharSequence is skipped and the builder is returned unchanged.
 */
package com.prilanor.padgram.view;

import android.text.SpannableStringBuilder;

public class ChainableSpannableBuilder extends SpannableStringBuilder {

    @Override
    public ChainableSpannableBuilder append(char text) {
        super.append(text);
        return this;
    }

    @Override
    public ChainableSpannableBuilder append(CharSequence text) {
        if (text != null) {
            super.append(text);
        }
        return this;
    }
}
