package com.prilanor.padgram.util;

import android.content.Context;

import com.bumptech.glide.f_2;

/**
 * Only the builder overload below changes anything; this one does nothing.
 */
public class PadGramGlideModule implements com.bumptech.glide.e.a_2 {
    @Override
    public void a(Context context, com.bumptech.glide.e_2 glide) {
    }

    @Override
    public void a(Context context, f_2 builder) {
        builder.a(new com.bumptech.glide.load.b.b.f(context));
    }
}
