package com.prilanor.padgram.ext;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilanor.analytics.tracking.Analytics;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ui.TabActivity;
import com.prilanor.padgram.util.helpers.AlertUtils;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxuicomponent.model.GetXMedia;
import com.tornedex.getxuicomponent.prompt.OfferPurchaseHandler;

/**
 * Buys the GetX offers a screen offers (followers, likes, unlocks, coin packs), with coins or in-app,
 * in the app's SweetAlert dialogs: progress, then the outcome. A new balance is announced with the
 * "REFRESH_COIN" broadcast; too few coins lead to the coin store. After a purchase
 * onOfferCompleted runs, which screens extend to redraw what it unlocked.
 */
public class GetXOfferHandler extends OfferPurchaseHandler {

    /** The app's Play licence key, as IapDialogFragment gives it to its billing helper. */
    private static final String PLAY_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtfRm84SJYgMQcxp8ObGoGQ+0YfgbOv1gBMrB7rpMrz1Cj6T39QI1w/iAsTYKslT2AxZHNHkopxiaoqPUdJyw8K//EDa7hPC3Yf0vivqNl3T79Kut0eXF3RS3rLf3icQ17f79NhbAE10jmPcAN0hjRXYEyYRmnkWY7YAwffccv4RjQVng008oIe+KbzXYajE8G4nhbrDwJFXOJD2Wv7HsU1PtCMqxz0Lkwd/HJ1xNtZHwWodlj6x+OtHGGm8dF2MFgdBu6g7+LuLg+j8zn8vTCTj+hXAWaksyZXJQ1Y5J8DEraoB+CX4v6PAyOGQNcqclaO5her++PA8rSBHBLNexEwIDAQAB";

    private SweetAlertDialog progressDialog;
    private GetXMedia media;

    public GetXOfferHandler(Activity activity) {
        super(activity);
        initApi(PLAY_KEY);
    }

    public void handleOfferClick(String productId, GxOffer offer, GetXMedia media, boolean reloadProfile) {
        this.media = media;
        onOfferSelected(productId, offer, media, reloadProfile);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A purchase went through: logged with the offer's kind, the screen and the media it was for.
     */
    protected void onOfferCompleted(GxOffer offer, String offerType, String page, String mediaId) {
        Analytics.logEvent("getx_offer_completed", "type", offerType, "page", page);
    }

    @Override
    protected Boolean isBusy() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    protected void onCoinsChanged(int newCoins) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("REFRESH_COIN"));
    }

    @Override
    protected void showOfferResult(GxOffer offer, String title, String msg, String btnText) {
        AlertUtils.updateSuccess(progressDialog, title, msg, btnText);
        onOfferCompleted(offer, offer.kind, activity.getClass().getSimpleName(),
                media == null ? null : media.getMediaId());
    }

    @Override
    protected void showMessage(String message) {
        AlertUtils.showMessage(activity, "", message);
    }

    @Override
    protected void showNotice(String message) {
        AlertUtils.showWarning(activity, "", message, activity.getString(R.string.ok), null);
    }

    @Override
    protected void onBalanceInsufficient() {
        AlertUtils.showWarningWithActions(activity, "", activity.getString(R.string.getx_coins_insufficient),
                activity.getString(R.string.getx_get_coins), activity.getString(R.string.cancel),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                        TabActivity.startWithFlags(activity, true, false);
                    }
                }, null);
    }

    @Override
    protected void showError(String message) {
        if (isBusy()) {
            AlertUtils.updateError(progressDialog, "", message);
        } else {
            AlertUtils.showError(activity, "", message);
        }
    }

    @Override
    protected void drawProgress(String message) {
        drawResult(null);
        progressDialog = AlertUtils.showProgress(activity, message);
    }

    @Override
    protected void drawResult(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void release() {
        drawResult(null);
        super.release();
    }
}
