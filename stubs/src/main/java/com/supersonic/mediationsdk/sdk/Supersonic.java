// Stand-in for the Supersonic mediation SDK (not served by any registry): there is no ad server, so every init fails and no video or offerwall is ever available.
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;

/**
 * Unlike the real SDK, which requests ads from its servers, this stub fails each init at once with
 * code 508, tells only a listener that was set beforehand, reports every show as failed, and
 * always reports nothing available.
 */
public class Supersonic {

    private static final int INIT_FAILED = 508;

    private LogListener logListener;
    private RewardedVideoListener rewardedVideoListener;
    private OfferwallListener offerwallListener;

    Supersonic() {
    }

    public void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        SupersonicError error = initFailed("rewarded video");
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoInitFail(error);
            rewardedVideoListener.onVideoAvailabilityChanged(false);
        }
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        SupersonicError error = initFailed("offerwall");
        if (offerwallListener != null) {
            offerwallListener.onOfferwallInitFail(error);
        }
    }

    public boolean isRewardedVideoAvailable() {
        return false;
    }

    public boolean isOfferwallAvailable() {
        return false;
    }

    public void showRewardedVideo(String placementName) {
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoShowFail(new SupersonicError(INIT_FAILED, "No rewarded video available"));
        }
    }

    public void showOfferwall() {
        if (offerwallListener != null) {
            offerwallListener.onOfferwallShowFail(new SupersonicError(INIT_FAILED, "No offerwall available"));
        }
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    private SupersonicError initFailed(String what) {
        String message = "Supersonic " + what + " is not available";
        if (logListener != null) {
            logListener.onLog(SupersonicLogger.SupersonicTag.API, message, 3);
        }
        return new SupersonicError(INIT_FAILED, message);
    }
}
