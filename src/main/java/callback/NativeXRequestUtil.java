/*
 * Runs a NativeX monetization session and fetches and shows ads for named placements. onResume
 * stores the activity and starts a session with a listener that is created once. When the session
 * succeeds, every placement name given to init is fetched with that stored activity. All fetches
 * share one lazily created event listener that prints the placement. showAd displays a placement
 * only when the manager reports it ready. init has to run before the session completes, because
 * the placement list is read inside the session callback.
 */
package callback;

import android.app.Activity;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

public class NativeXRequestUtil {

    /**
     * Both branches of the session callback set this to true, and nothing in this class reads it.
     */
    private static boolean _canShowAds = false;

    /**
     * The last activity passed to onResume; the session callback uses it to fetch ads.
     */
    private static Activity activity;

    private static SessionListener mSessionListener;

    /**
     * Stays null until init receives at least one name.
     */
    private static String[] mPlacementNames;

    private static OnAdEventV2 mOnAdEventV2;

    /**
     * A null array or an empty call leaves any earlier list in place rather than clearing it.
     */
    public static void init(String... placementNames){
        if(placementNames != null && placementNames.length > 0){
            mPlacementNames = placementNames;
        }
    }

    private static SessionListener createSessionListener() {
        return new SessionListener() {

            @Override
            public void createSessionCompleted(boolean isSuccessful, boolean hadNoFill, String message) {
                // On success each stored placement is fetched in order through fetchAd with the
                // stored activity. hadNoFill and message are never read.
                if (isSuccessful) {
                    _canShowAds = true;
                    System.out.println("Wahoo! Now I'm ready to show an ad.");
                    if(mPlacementNames != null && mPlacementNames.length > 0){
                        for(String placementName : mPlacementNames){
                            fetchAd(activity, placementName);
                        }
                    }
                } else {
                    // Unable to create session
                    _canShowAds = true;
                    System.out.println("Oh no! Something isn't set up correctly - re-read the documentation or ask customer support for some help - https://selfservice.nativex.com/Help");
                }
            }
        };
    }

    private static OnAdEventV2 createAdEventListener() {
        return new OnAdEventV2() {
            @Override
            public void onEvent(AdEvent event, AdInfo adInfo, String data) {

                // getPlacement is called on adInfo for every event, so a null AdInfo would throw
                // here. FETCHED prints the placement a second time, and other events do nothing
                // more.
                System.out.println("Placement: " + adInfo.getPlacement());
                switch (event) {
                case FETCHED:
                    System.out.println("Placement: " + adInfo.getPlacement());
                    break;
                default:
                    break;

                }
            }
        };
    }

    /**
     * The session listener is built once and reused across calls. Each call replaces the stored
     * activity, creates a session from the application context and installs a new reward listener
     * whose onRedeem does nothing.
     */
    public static void onResume(Activity mActivity, String placementName, String appToken) {
        if(mSessionListener == null) {
            mSessionListener = createSessionListener();
        }
        activity = mActivity;
        MonetizationManager.createSession(activity.getApplicationContext(), appToken, placementName, mSessionListener);

        // Set the reward listener
        MonetizationManager.setRewardListener(new RewardListener() {

            @Override
            public void onRedeem(RedeemRewardData rewardData) {
            }
        });
    }

    /**
     * The event listener is built on first use and then shared by every placement fetched.
     */
    public static void fetchAd(Activity activity, String placementName) {
        if(mOnAdEventV2 == null) {
            mOnAdEventV2 = createAdEventListener();
        }
        MonetizationManager.fetchAd(activity, placementName, mOnAdEventV2);
    }

    /**
     * Returns false without showing anything when the placement is not ready; when it is ready,
     * the ad is shown with null as the third argument.
     */
    public static boolean showAd(Activity activity, String placementName) {
        if (MonetizationManager.isAdReady(placementName)) {
            MonetizationManager.showReadyAd(activity, placementName, null);
            return true;
        }
        return false;
    }

}
