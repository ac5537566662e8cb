/*
 * Connects to Tapjoy and manages one placement kept in a static field. init starts the connect,
 * and only onConnectSuccess creates the placement, so requestContent and showContent have nothing
 * to act on until then. The expected order is requestContent, then showContent once content is
 * ready. The user id, connection check and activity start and stop methods pass straight through
 * to Tapjoy.
 */
package callback;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyRequestUtil {

    /**
     * Null until a connect succeeds; a later successful init replaces it.
     */
    private static TJPlacement tjPlacement;

    /**
     * The logging flag is sent as the text "true" or "false" in the connect flags, and the same
     * value goes to setDebugEnabled. A failed connect leaves the placement null and reports
     * nothing.
     */
    public static void init(final Context context, String sdkKey, final String placementName, boolean enableLog) {
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", String.valueOf(enableLog));
        Tapjoy.connect(context.getApplicationContext(), sdkKey, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                // Uses the context passed to init, not the application context used for connect,
                // and attaches a new listener whose callbacks are all empty.
                tjPlacement =new TJPlacement(context, placementName, createTJPlacementListener());
            }

            @Override
            public void onConnectFailure() {
            }
        });
        Tapjoy.setDebugEnabled(enableLog);
    }


    public static void requestContent() {
        // Logs and returns without requesting when the placement is missing or Tapjoy reports it
        // is not connected.
        if (tjPlacement != null && Tapjoy.isConnected()) {
            tjPlacement.requestContent();
        } else {
            Log.d("MyApp", "Tapjoy SDK must finish connecting before requesting content.");
        }
    }

    /**
     * Returns false without showing when there is no placement or its content is not ready;
     * otherwise it shows the content and returns true.
     */
    public static boolean showContent() {
        if (tjPlacement != null && tjPlacement.isContentReady())
            tjPlacement.showContent();
        else
            return false;

        return true;
    }

    /**
     * Every callback is empty, so request results, content events, purchase requests and reward
     * requests are all ignored.
     */
    private static TJPlacementListener createTJPlacementListener() {
        return new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement placement) {}

            @Override
            public void onRequestFailure(TJPlacement placement, TJError error) {}

            @Override
            public void onContentReady(TJPlacement placement) {}

            @Override
            public void onContentShow(TJPlacement placement) {}

            @Override
            public void onContentDismiss(TJPlacement placement) {}

            @Override
            public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {}

            @Override
            public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {}
        };
    }

    public static void setUserId(String userId) {
        Tapjoy.setUserID(userId);
    }

    public static boolean isConnected() {
        return Tapjoy.isConnected();
    }

    public static void onActivityStart(Activity activity) {
        Tapjoy.onActivityStart(activity);
    }

    public static void onActivityStop(Activity activity) {
        Tapjoy.onActivityStop(activity);
    }

}
