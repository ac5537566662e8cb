package com.prilanor.padgram.util;

import android.content.Intent;

import java.io.Serializable;

public class IntentBuilder {
    private final Intent intent;

    public IntentBuilder(String action) {
        // The action gets a package prefix, e.g. "VIEW" becomes "com.prilanor.padgram.VIEW".
        // build returns the same Intent every time, so later puts change intents already built.
        intent = new Intent("com.prilanor.padgram." + action);
    }

    public Intent build() {
        return intent;
    }

    public IntentBuilder putInt(String name, int value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putSerializable(String name, Serializable value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putString(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putBoolean(String name, boolean value) {
        intent.putExtra(name, value);
        return this;
    }
}
