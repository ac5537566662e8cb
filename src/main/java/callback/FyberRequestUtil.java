/*
 * Requests offer wall, rewarded video and interstitial ads for an activity and launches whatever
 * ad intent comes back. Each request method builds a fresh d_2 callback bound to that activity.
 * When an ad is available, the callback maps the intent's format to one of the three request codes
 * and starts the intent for result. The activity's onActivityResult then receives that code and
 * can pass it to handleActivityResult.
 */
package callback;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fyber.ads.a_2;
import com.fyber.h.b_2;
import com.fyber.h.c_2;
import com.fyber.h.d_2;
import com.fyber.h.e_2;
import com.fyber.h.g;

public class FyberRequestUtil {

    private final static String TAG = "Fyber";

    /**
     * These codes go to startActivityForResult and come back in handleActivityResult, so they must
     * stay distinct for results to be told apart.
     */
    public static final int OFFER_WALL_REQUEST_CODE = 0;
    public static final int REWARDED_VIDEO_REQUEST_CODE = 1;
    public static final int INTERSTITIAL_REQUEST_CODE = 2;

    /**
     * onAdAvailable reads the format from the intent and starts it for result on the captured
     * activity; the other two callbacks only log. For example, a rewarded video intent is started
     * with code 1.
     */
    private static d_2 createRequestCallback(final Activity activity) {
        return new d_2() {
            @Override
            public void onAdAvailable(Intent intent) {
                a_2 requestedAdType = a_2.a(intent);
                int requestCode = getRequestCode(requestedAdType);
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onAdNotAvailable(a_2 adFormat) {
                Log.d(TAG, "No ads available for the ad format: " + adFormat);
            }

            @Override
            public void onRequestError(e_2 error) {
                Log.d(TAG, "something went wrong with the request: "
                        + error.a());
            }
        };
    }
    /**
     * An IllegalArgumentException from the builder chain is logged and swallowed, so the caller is
     * not told that setup failed.
     */
    public static void initFyber(String appID, String userID, String secToken, Activity activity){
        try {
            com.fyber.a_2.a(appID, activity)
                    .b(userID)
                    .a(secToken)
                    .b();

        } catch (IllegalArgumentException e) {
            Log.d("TAGGG", e.getLocalizedMessage());
        }
    }
    public static void requestOfferWall(final Activity activity) {
        // Each call makes a new callback, so any ad it finds is started on the activity passed to
        // this call.
        c_2.a(createRequestCallback(activity)).a(activity);
    }

    public  static void requestVideo(final Activity activity){
        g.a(createRequestCallback(activity)).a(activity);
    }

    public static void requestInterstitials(final Activity activity) {
        b_2.a(createRequestCallback(activity)).a(activity);
    }

    /**
     * Any format other than the three cases leaves the value at -1. A null format throws a
     * NullPointerException at the switch.
     */
    public static int getRequestCode(a_2 adFormat) {

        int requestCode = -1;

        switch (adFormat) {
            case OFFER_WALL:
                requestCode = OFFER_WALL_REQUEST_CODE;
                break;

            case REWARDED_VIDEO:
                requestCode = REWARDED_VIDEO_REQUEST_CODE;
                break;

            case INTERSTITIAL:
                requestCode = INTERSTITIAL_REQUEST_CODE;
                break;

        }
        return requestCode;

    }

    // for every request
    public static void handleActivityResult(int requestCode, int resultCode,
                                            Intent intent) {

        // Results that are not RESULT_OK are dropped before the switch, and the switch has only an
        // empty default, so no input has any effect.
        if (resultCode == android.app.Activity.RESULT_OK) {

            // no request code is handled yet
            switch (requestCode) {
                default:
                    break;
            }
        }

    }

}
