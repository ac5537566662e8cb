// Stand-in for the AppBrain ad SDK (not served by any registry): nothing is set up and no ad is fetched.
package com.appbrain;

import android.content.Context;

public final class AppBrain {

    private AppBrain() {
    }

    public static void init(Context context) {
    }
}
