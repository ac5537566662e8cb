/*
 * Wraps the Supersonic mediation agent for rewarded video and the offer wall. onCreate gets the
 * agent from SupersonicFactory and has to run first: initVideo, showVideo and initOfferWall use
 * the agent without a null check. onResume, onPause and showOfferWall instead skip their work
 * while the agent is missing. initVideo builds its own video listener, while the caller supplies
 * the offer wall listener and can get a logging one from createOfferwallListener.
 */
package callback;

import android.app.Activity;
import android.util.Log;

import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.mediationsdk.logger.LogListener;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.OfferwallListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

public class SupersonicRequestUtil {

    /**
     * Package-private, and null until onCreate assigns it.
     */
    static Supersonic mMediationAgent;

    /**
     * Registers a log listener whose onLog is empty, so any messages delivered to it are dropped.
     */
    public static void onCreate() {
        mMediationAgent = SupersonicFactory.getInstance();
        mMediationAgent.setLogListener(new LogListener() {
                @Override
                public void onLog(SupersonicLogger.SupersonicTag tag, String message, int level) { }
            });
    }

    public static void onResume(Activity mActivity) {
        // Before onCreate the agent is null and the call is skipped.
        if (mMediationAgent != null)
            mMediationAgent.onResume(mActivity);
    }

    public static void onPause(Activity mActivity) {
        if (mMediationAgent != null)
            mMediationAgent.onPause(mActivity);
    }

    /**
     * Every callback is either empty or reads values and discards them. Init failures and rewards
     * are not reported anywhere.
     */
    private static RewardedVideoListener createRewardedVideoListener() {
        return new RewardedVideoListener() {
            @Override
            public void onRewardedVideoInitSuccess() {
            }

            @Override
            public void onRewardedVideoInitFail(SupersonicError error) {
                error.getErrorCode();
                error.getErrorMessage();
            }

            @Override
            public void onRewardedVideoShowFail(SupersonicError error) {
            }

            @Override
            public void onRewardedVideoAdOpened() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
            }

            @Override
            public void onVideoAvailabilityChanged(boolean available) {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                // The reward name and amount are fetched but not stored or passed on.
                placement.getRewardName();
                placement.getRewardAmount();
            }
        };
    }

    /**
     * appId is only passed through. If onCreate has not run, the null agent throws a
     * NullPointerException here.
     */
    public static void initVideo(Activity activity, final String appId, String userId) {
        mMediationAgent.setRewardedVideoListener(createRewardedVideoListener());
        mMediationAgent.initRewardedVideo(activity, appId, userId);
    }

    /**
     * Returns true once a show has been requested. Availability is checked without the placement
     * name, which goes only to showRewardedVideo.
     */
    public static boolean showVideo(String placementName) {
        if (mMediationAgent.isRewardedVideoAvailable()) {
            mMediationAgent.showRewardedVideo(placementName);
            return true;
        }
        return  false;
    }

    /**
     * Only the two init callbacks log anything, and onOfferwallAdCredited returns true for every
     * credit event; the rest are empty.
     */
    public static OfferwallListener createOfferwallListener() {
        OfferwallListener listener = new OfferwallListener() {
            //The SDK finished to initiate the Offerwall
            @Override
            public void onOfferwallInitSuccess() {
                Log.d("TAGGG","onOfferwallInitSuccess:");

            }
            //The SDK fails to initialize the Offerwall,error will include the appropriate error
            @Override
            public void onOfferwallInitFail(SupersonicError error) {
                Log.d("TAGGG","onOfferwallInitFail:" + error.getErrorMessage());
            }

            @Override
            public void onOfferwallOpened() {

            }

            @Override
            public void onOfferwallShowFail(SupersonicError error) {

            }

            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {

                return true;
            }

            @Override
            public void onGetOfferwallCreditsFail(SupersonicError error) {

            }

            @Override
            public void onOfferwallClosed() {

            }


        };
        return listener;
    }

    /**
     * The listener is set and client-side callbacks are enabled in the shared config before
     * initOfferwall, so both are in place when initialization starts.
     */
    public static void initOfferWall(Activity activity, String  appId, String UserId, OfferwallListener listener) {
        mMediationAgent.setOfferwallListener(listener);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        mMediationAgent.initOfferwall(activity, appId, UserId);
    }

    public static boolean showOfferWall() {
        // Unlike showVideo, this checks the agent for null, so it returns false before onCreate
        // instead of throwing.
        if (mMediationAgent!=null && mMediationAgent.isOfferwallAvailable()) {
            mMediationAgent.showOfferwall();
            return true;
        }
        return false;
    }
}
