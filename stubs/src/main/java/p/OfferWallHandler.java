// Stand-in for the offer-wall and rewarded-video networks behind the free-coin screen (Supersonic,
// AdColony, Fyber, Tapjoy, NativeX): ad SDKs that are not rebuilt. No network has an offer, so
// every call answers that none was shown.
package p;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class OfferWallHandler {

    private static OfferWallHandler instance;

    public static synchronized OfferWallHandler getInstance(Activity activity) {
        if (instance == null) {
            instance = new OfferWallHandler();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public void initConfig(String supersonicAppKey, String adColonyAppId, String adColonyZoneId, String fyberAppId,
            String fyberSecurityToken, String tapjoySdkKey, String tapjoyPlacement, String nativeXAppId) {
    }

    public void initOfferWall(String customId, boolean isTestUser, Object listener) {
    }

    public boolean callSupersonic() {
        return false;
    }

    public void callFyberOffer() {
    }

    public boolean callTapjoyShowOffers(Fragment placementListener) {
        return false;
    }

    public boolean callNativeXOffer() {
        return false;
    }

    public boolean callAbColonyVideo() {
        return false;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
}
