// Stand-in for the NativeX monetization SDK (not served by any registry): there is no ad server, so sessions fail and no ad is ever ready.
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

public final class MonetizationManager {

    private MonetizationManager() {
    }

    public static void createSession(Context context, String appId, String publisherUserId, SessionListener listener) {
        if (listener != null) {
            listener.createSessionCompleted(false, false, "NativeX is not available");
        }
    }

    /**
     * No reward is ever redeemed, so the listener is never called.
     */
    public static void setRewardListener(RewardListener listener) {
    }

    public static void fetchAd(Activity activity, String placementName, OnAdEventV2 listener) {
        if (listener != null) {
            listener.onEvent(AdEvent.NO_AD, new AdInfo(placementName), "No ad available");
        }
    }

    public static boolean isAdReady(String placementName) {
        return false;
    }

    public static void showReadyAd(Activity activity, String placementName, OnAdEventV2 listener) {
    }
}
