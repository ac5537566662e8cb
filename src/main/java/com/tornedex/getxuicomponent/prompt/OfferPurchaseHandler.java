/*
 * Runs the purchase of an offer for the current user, paid either through in-app billing or with
 * coins from the user's balance. onOfferSelected screens the request, handleOffer picks the
 * payment path, and purchaseOffer sends the purchase through PurchaseHelper, choosing a
 * profile-level or a media-level call by reloadProfile. Results flow back through the abstract
 * hooks that subclasses supply for progress, messages, errors and the updated coin count. initApi
 * must run before any in-app purchase or activity result is handled, and release drops the billing
 * helper and the activity.
 */
package com.tornedex.getxuicomponent.prompt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.billing.BillingHelper;
import com.billing.callback.BillingListener;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxuicomponent.R;
import com.tornedex.getxuicomponent.helper.PurchaseHelper;
import com.tornedex.getxuicomponent.helper.UserHelper;
import com.tornedex.getxuicomponent.helper.UserManager;
import com.tornedex.getxuicomponent.model.GetXMedia;

public abstract class OfferPurchaseHandler  extends OfferWallBase {

    protected BillingHelper offerApi;


    /**
     * Builds the billing helper once, from the activity and the given string; later calls do
     * nothing while one exists, and if construction throws, the exception is only printed and
     * offerApi stays null.
     */
    public void initApi(String prString) {
        if (offerApi == null) {
            try {
                offerApi = new BillingHelper(activity, prString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public OfferPurchaseHandler(Activity activity){
        this.activity = activity;
    }

    protected abstract Boolean isBusy();

    protected abstract void onCoinsChanged(int newCoins);

    protected abstract void showOfferResult(GxOffer offer, String title, String msg, String btnText);

    protected abstract void showMessage(String message);

    protected abstract void showNotice(String message);

    protected abstract void onBalanceInsufficient();

    protected abstract void showError(String message);

    public void onOfferSelected(String productId, GxOffer offer, GetXMedia media, boolean reloadProfile){
        // A media item is required unless reloadProfile is set, because only the media path of
        // purchaseOffer uses it.
        if (offer == null || (!reloadProfile && media == null) ) {
            return;
        }

        // Follow, like, golden follow and view offers are refused with a notice for a private
        // account, before any payment starts.
        if ((offer.isFollow() || offer.isLike() || offer.isGoldenFollow() || offer.isView())
                && UserManager.getInstance(activity).getCurrentUser() != null
                && UserManager.getInstance(activity).getCurrentUser().isPrivate) {
            showNotice(activity.getString(R.string.msg_account_private));
            return;
        }

        handleOffer(productId, reloadProfile, offer, media);
    }

    private void handleOffer(String productId, final boolean reloadProfile, final GxOffer offer,
                             final GetXMedia media) {
        // While the subclass reports itself busy, the selection is dropped with no message.
        if (isBusy()) {
            return;
        }

        if(offer.isIap()){
            // An in-app offer with no product id does nothing.
            if (!TextUtils.isEmpty(productId)) {
                offerApi.purchase(productId, 1, new BillingListener() {
                    @Override
                    public void onFinished(String productId, String rawPurchasedResult) {
                        // Closes the progress display through showResult with no message; the
                        // purchase token arrives separately in onTokenReceived.
                        showResult(null);
                    }

                    @Override
                    public void onTokenReceived(String purchaseToken, String tokenType) {
                        showProgress(activity.getString(R.string.msg_process));
                        // The billing token and its type are passed on as transactionOrSku and
                        // dataSignature.
                        purchaseOffer(activity, UserManager.getInstance(activity).getCurrentUser(), media, offer, purchaseToken, tokenType, reloadProfile);
                    }

                    @Override
                    public void onError(String productId, String rawErrorResult) {
                        showMessage(activity.getString(R.string.getx_iap_failure));
                    }
                });
            }
        } else {
            // The balance must cover the price: with 150 coins, an offer costing 100 goes ahead,
            // while one costing 200 goes to onBalanceInsufficient, as does a null current user.
            if (UserHelper.getCurrentUser() != null && UserHelper.getCurrentUser().coinCount >= offer.coins) {
                showProgress(activity.getString(R.string.msg_process));
                purchaseOffer(activity, UserManager.getInstance(activity).getCurrentUser(), media, offer, null, null, reloadProfile);
            }else{
                onBalanceInsufficient();
            }
        }
    }

    private void purchaseOffer(Context context, GxUserBrief user, GetXMedia media, GxOffer offer, String transactionOrSku, String dataSignature, boolean reloadProfile) {

        // Profile-level purchases ignore the context, user and media arguments and read the
        // current user again; media purchases use the values passed in.
        if (reloadProfile) {

            PurchaseHelper.purchaseOffer(activity, UserManager.getInstance(activity).getCurrentUser(), offer, transactionOrSku, dataSignature, new PurchaseHelper.PurchaseCallback() {
                @Override
                public void onSuccess(String newBalance) {
                    // The coin count is read from UserHelper after success, not from the
                    // newBalance string the callback supplies.
                    onCoinsChanged(UserHelper.getCurrentUser()
                            .coinCount);

                    // Title and message start empty. They stay empty for offer kinds not matched
                    // below, and the message stays empty for admirer and who-view offers outside
                    // the top 10, 20 and 200 tiers.
                    String title = "";
                    String msg = "";
                    if (offer.isCoin()) {
                        title = activity.getString(R.string.getx_title_iap_succ);
                        // The offer's effect value fills the placeholder in the coin message.
                        msg = String.format(activity.getString(R.string.getx_text_got_coin), offer.effect);
                    } else if (offer.isFollow()) {
                        title = activity.getString(R.string.getx_purchase_title);
                        msg = activity.getString(R.string.getx_purchase_follows_succ);
                    } else if (offer.isGoldenFollow()) {
                        title = activity.getString(R.string.getx_purchase_title);
                        msg = activity.getString(R.string.getx_purchase_golden_follows_succ);
                    } else if (offer.isAdmirer()) {
                        title = activity.getString(R.string.title_succe);
                        if (offer.isAdmirerTop10()) {
                            msg = activity.getString(R.string.getx_purchase_admire10_succ);
                        } else if (offer.isAdmirerTop20()) {
                            msg = activity.getString(R.string.getx_purchase_admire20_succ);
                        } else if (offer.isAdmirerTop200()) {
                            msg = activity.getString(R.string.getx_purchase_admire200_succ);
                        }
                    } else if (offer.isWhoView()) {
                        title = activity.getString(R.string.title_succe);
                        if (offer.isWhoViewTop10()) {
                            msg = activity.getString(R.string.getx_purchase_whoview10_succ);
                        } else if (offer.isWhoViewTop20()) {
                            msg = activity.getString(R.string.getx_purchase_whoview20_succ);
                        } else if (offer.isWhoViewTop200()) {
                            msg = activity.getString(R.string.getx_purchase_whoview200_succ);
                        }
                    }

                    showOfferResult(offer, title, msg, activity.getString(R.string.label_got_it));
                }

                @Override
                public void onFailure(String errorMessage) {
                    showError(errorMessage);
                }
            });
        }else{

            PurchaseHelper.purchaseMediaOffer(context, user, media, offer, transactionOrSku, dataSignature, new PurchaseHelper.PurchaseCallback() {
                @Override
                public void onSuccess(String newBalance) {
                    onCoinsChanged(UserHelper.getCurrentUser().coinCount);

                    // Only like and view offers get a result dialog here; other kinds update the
                    // coin count without one.
                    if (offer.isLike()) {
                        showOfferResult(offer,
                                activity.getString(R.string.getx_purchase_title),
                                activity.getString(R.string.getx_purchase_likes_succ),
                                activity.getString(R.string.label_got_it));
                    } else if (offer.isView()) {
                        showOfferResult(offer,
                                activity.getString(R.string.getx_purchase_title),
                                activity.getString(R.string.getx_purchase_views_succ),
                                activity.getString(R.string.label_got_it));
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    showError(errorMessage);
                }
            });
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data){
        // Passes the activity result to the billing helper and returns whether it handled it;
        // initApi must have created the helper first.
        return offerApi.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void release(){
        // The billing listener is cleared before the helper is dropped, and the base release then
        // nulls the activity, so later progress and result calls do nothing.
        offerApi.listener = null;
        offerApi = null;
        super.release();
    }

}
