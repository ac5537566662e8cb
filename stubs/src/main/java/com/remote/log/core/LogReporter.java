// Stand-in for a remote log-reporting service, which is not rebuilt: reports go to the device log.
package com.remote.log.core;

import android.util.Log;

public class LogReporter {

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
