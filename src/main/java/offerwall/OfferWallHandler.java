package offerwall;

import android.app.Activity;

import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import callback.AdColonyRequstUtil;
import callback.FyberRequestUtil;
import callback.NativeXRequestUtil;
import callback.SupersonicRequestUtil;
import callback.TapjoyRequestUtil;

/**
 * The free-coin offer walls of the coin store (Supersonic, Fyber, Tapjoy, NativeX, AdColony) for
 * the activity that asked last: initConfig takes the keys from the GetX settings, initOfferWall
 * starts the SDKs for a user, the call methods open a wall and say whether one could be shown.
 */
public class OfferWallHandler {

    private static final String NATIVEX_PLACEMENT = "Store Open";

    private static OfferWallHandler instance;

    private Activity activity;
    private String supersonicAppKey;
    private String adColonyAppId;
    private String adColonyZoneId;
    private String fyberAppId;
    private String fyberSecurityToken;
    private String tapjoySdkKey;
    private String tapjoyAdPlacement;
    private String nativeXAppId;

    /** The one handler, now working for this activity. */
    public static OfferWallHandler getInstance(Activity activity) {
        if (instance == null) {
            instance = new OfferWallHandler();
        }
        instance.activity = activity;
        return instance;
    }

    /** Drops the handler and its activity. */
    public static void release() {
        instance = null;
    }

    public void initConfig(String supersonicAppKey, String adColonyAppId, String adColonyZoneId, String fyberAppId,
                           String fyberSecurityToken, String tapjoySdkKey, String tapjoyAdPlacement, String nativeXAppId) {
        this.supersonicAppKey = supersonicAppKey;
        this.adColonyAppId = adColonyAppId;
        this.adColonyZoneId = adColonyZoneId;
        this.fyberAppId = fyberAppId;
        this.fyberSecurityToken = fyberSecurityToken;
        this.tapjoySdkKey = tapjoySdkKey;
        this.tapjoyAdPlacement = tapjoyAdPlacement;
        this.nativeXAppId = nativeXAppId;
    }

    /**
     * Starts every offer wall for the user (customId goes to the networks, which credit it); a
     * null listener takes the default Supersonic one.
     */
    public void initOfferWall(String customId, boolean isTestUser, OfferwallListener listener) {
        SupersonicRequestUtil.onCreate();
        SupersonicRequestUtil.initOfferWall(activity, supersonicAppKey, customId,
                listener != null ? listener : SupersonicRequestUtil.createOfferwallListener());
        FyberRequestUtil.initFyber(fyberAppId, customId, fyberSecurityToken, activity);
        TapjoyRequestUtil.init(activity, tapjoySdkKey, tapjoyAdPlacement, isTestUser);
        TapjoyRequestUtil.setUserId(customId);
        NativeXRequestUtil.init(NATIVEX_PLACEMENT);
        AdColonyRequstUtil.init(activity, "", adColonyAppId, adColonyZoneId);
    }

    public boolean callSupersonic() {
        return SupersonicRequestUtil.showOfferWall();
    }

    public void callFyberOffer() {
        FyberRequestUtil.requestOfferWall(activity);
    }

    /** Requests the Tapjoy wall; the listener hears whether it has content. False when not connected. */
    public boolean callTapjoyShowOffers(TJPlacementListener listener) {
        if (!TapjoyRequestUtil.isConnected()) {
            return false;
        }
        new TJPlacement(activity, tapjoyAdPlacement, listener).requestContent();
        return true;
    }

    public boolean callNativeXOffer() {
        return NativeXRequestUtil.showAd(activity, NATIVEX_PLACEMENT);
    }

    public boolean callAbColonyVideo() {
        if (!AdColonyRequstUtil.isIsAvailability(adColonyZoneId)) {
            return false;
        }
        AdColonyRequstUtil.showV4VCVideo();
        return true;
    }

    public void onStart() {
        TapjoyRequestUtil.onActivityStart(activity);
    }

    public void onResume() {
        SupersonicRequestUtil.onResume(activity);
        AdColonyRequstUtil.onResume(activity);
        NativeXRequestUtil.onResume(activity, NATIVEX_PLACEMENT, nativeXAppId);
    }

    public void onPause() {
        SupersonicRequestUtil.onPause(activity);
        AdColonyRequstUtil.onPause();
    }

    public void onStop() {
        TapjoyRequestUtil.onActivityStop(activity);
    }
}
