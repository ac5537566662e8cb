/*
 * Keeps the given BitmapFactory.Options and turns on inPurgeable for that kept instance, not for
 * this object.
 */
package com.prilanor.image;

import android.graphics.BitmapFactory;

public class PurgeableOptions extends BitmapFactory.Options {
    BitmapFactory.Options options;

    public PurgeableOptions(BitmapFactory.Options options) {
        this.options = options;
        this.options.inPurgeable = true;
    }

}
