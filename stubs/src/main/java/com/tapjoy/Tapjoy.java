// Stand-in for the Tapjoy offer-wall SDK (not served by any registry): connecting always fails, so no placement ever has content.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

public final class Tapjoy {

    private Tapjoy() {
    }

    /**
     * There is no Tapjoy server to reach: the listener is told at once that the connect failed.
     */
    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        if (listener != null) {
            listener.onConnectFailure();
        }
        return false;
    }

    public static boolean isConnected() {
        return false;
    }

    public static void setDebugEnabled(boolean enabled) {
    }

    public static void setUserID(String id) {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
