/*
 * Shows a two-column grid of free-coin panels from the stored settings and routes each tapped
 * panel to the matching offer provider, the self offer wall, or a rate-us flow. onCreate builds
 * the panel list and decides whether the rate-us panels stay. onResume hides self offer wall
 * panels while UserHelper has no tasks, and lifecycle calls are forwarded to the offer wall
 * handler, the rate controller and the resume tracker. A rate-us tap remembers the panel and shows
 * a prompt. The rate controller's callbacks then either complete the task through PurchaseHelper
 * and remove the panel, or report that rating was not done.
 */
package com.tornedex.getxuicomponent.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.models.GxFreeCoinPanel;
import com.tornedex.getxapi.models.GxSetting;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxapi.models.GxUser;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxuicomponent.R;
import com.tornedex.getxuicomponent.adapter.CoinAdapter;
import com.tornedex.getxuicomponent.helper.PurchaseHelper;
import com.tornedex.getxuicomponent.helper.UserHelper;
import com.tornedex.getxuicomponent.helper.UserManager;
import com.tornedex.getxuicomponent.prompt.HintPrefs;
import com.tornedex.getxuicomponent.prompt.OfferWallController;
import com.tornedex.getxuicomponent.prompt.RateController;
import com.tornedex.getxuicomponent.prompt.ResumePauseTracker;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import java.util.ArrayList;

import p.OfferWallHandler;

public class FreeCoinFragment extends BaseFragment implements CoinAdapter.CoinClickListener, RateController.RateListener, TJPlacementListener{
    private static final String ARG_IS_ENABLE_RATE = "FreeCoinFragment_ARG_IS_ENABLE_RATE";

    RecyclerView recyclerView;
    private ArrayList<GxFreeCoinPanel> offerItems;
    private CoinAdapter adapter;

    private OfferWallHandler offerWallHandler;

    private RateController rateController;
    /**
     * The rate-us panel last tapped; submitRate removes it from the list once the task completes.
     */
    private GxFreeCoinPanel pendingPanel;
    private ResumePauseTracker resumeTracker;

    private String userId;
    /**
     * The rate task from the settings manager, whose reward fills the rate-us panels and the
     * prompt texts.
     */
    private GxTask task;

    public static FreeCoinFragment newInstance(boolean isEnableRate) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_ENABLE_RATE, isEnableRate);

        FreeCoinFragment fragment = new FreeCoinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Bundle args = getArguments();
        boolean isRateEnable = args.getBoolean(ARG_IS_ENABLE_RATE);

        // Registers this fragment as the listener that receives onStayedAway and
        // onReturnedQuickly.
        rateController = RateController.create(getActivity(), this);

        // Only showMessage is overridden, and it routes the tracker's messages to the callback's
        // showView.
        resumeTracker = new ResumePauseTracker(getActivity()) {
            @Override
            protected void showMessage(String msg) {
                getCallback().showView(msg);
            }
        };


        GxUserBrief user = UserManager.getInstance(context).getCurrentUser();
        // With no current user, the empty string is used as the id for the rate-us check.
        userId = null == user ? "" : user.userId;
        SettingsManager settingsManager = SettingsManager.getInstance(context);
        GxSetting settings = settingsManager.getSettings();

        offerWallHandler = OfferWallHandler.getInstance(getActivity());

        // With no settings, offerItems stays null: the loops below and refreshOffers skip a null
        // list, and CoinAdapter receives null.
        if (null != settings)
            offerItems = settings.freeCoinPanel;

        task = settingsManager.getTask();
        // keep the rate-us offer only when enabled, a rate task exists and it was not yet shown to this user
        if (isRateEnable && null != task && !TextUtils.isEmpty(task.taskId) && !settingsManager.isRateUsShown(userId)) {
            markRateOffers();
        } else {
            // In every other case, for example a task with an empty taskId, all rate-us panels are
            // dropped.
            removeCompletedOffers();
        }
    }

    @Override
    protected void setupViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_get_coin);
        adapter = new CoinAdapter(context, offerItems);
        adapter.setOnCoinClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the handlers resume, so the grid is up to date each time the screen returns.
        refreshOffers();
        offerWallHandler.onResume();
        rateController.onResume();
        resumeTracker.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        offerWallHandler.onPause();
        rateController.onPause();
        resumeTracker.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        offerWallHandler.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        offerWallHandler.onStart();
    }

    private void refreshOffers() {
        if (null != offerItems && !offerItems.isEmpty()) {
            for (int i = 0; i < offerItems.size(); i++) {
                GxFreeCoinPanel offer = offerItems.get(i);
                if (offer.isSelfOfferWall()) {
                    // Panels pointing to the self offer wall are removed whenever UserHelper.tasks
                    // is null or empty, and this is checked again on each resume.
                    if (null == UserHelper.tasks || (null != UserHelper.tasks && UserHelper.tasks.isEmpty())) {
                        offerItems.remove(offer);
                        // Steps back so the element shifted into slot i is checked next. Without
                        // it, in [self, self, x] the second self panel would be skipped.
                        i--;
                    }
                }
            }
        }
        // Refreshes the whole grid even when nothing was removed. The adapter exists here because
        // onResume comes after view creation.
        adapter.notifyDataSetChanged();
    }

    private void removeCompletedOffers() {
        if (null != offerItems && !offerItems.isEmpty()) {
            for (int i = 0; i < offerItems.size(); i++) {
                GxFreeCoinPanel offer = offerItems.get(i);
                if (offer.isRateUs()) {
                    offerItems.remove(offer);
                    // Same step back as in refreshOffers, so adjacent rate-us panels are all
                    // removed.
                    i--;
                }
            }
        }
    }

    private void markRateOffers() {
        if (null != offerItems && !offerItems.isEmpty()) {
            for (int i = 0; i < offerItems.size(); i++) {
                GxFreeCoinPanel offer = offerItems.get(i);
                if (offer.isRateUs()) {
                    // Each rate-us panel shows the task's reward in place of its own value.
                    offer.reward = task.reward;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.getx_get_coin;
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Read before any asynchronous work, so handleOffer gets the tapped panel even if the list
        // changes in the meantime.
        final GxFreeCoinPanel panel = offerItems.get(position);

        // When UserHelper is not syncing, the master account is linked first with progress shown,
        // and the offer opens only after linking succeeds.
        if (!UserHelper.syncing) {
            showMessage(getString(R.string.msg_default_process));

            UserManager userManager = UserManager.getInstance(context);
            UserHelper.linkMasterAccount(getActivity(), userManager.getMasterUser(), userManager.getCurrentUser(), new UserHelper.UserCallback<GxUser>() {
                @Override
                public void onSuccess(GxUser user) {
                    dismissLoading();
                    handleOffer(panel, position);
                }

                @Override
                public void onError(String error) {
                    // The fragment may be destroyed before the result arrives, and onDestroy sets
                    // callback to null.
                    if(null != callback){
                        getCallback().showLike(error);
                    }
                }
            });
        } else {
            handleOffer(panel, position);
        }
    }

    private void handleOffer(GxFreeCoinPanel panel, int position) {
        // Branches are tried in order and the first matching panel type wins; a panel that matches
        // none does nothing.
        if(panel.isSupersonic()) {
            if (!offerWallHandler.callSupersonic()){
                showNoOffer();
            }
            // The clicked hint flag is set even when no offer was available.
            HintPrefs.getInstance(getActivity()).setClicked(true);
        } else if(panel.isFyber()) {
            offerWallHandler.callFyberOffer();
            HintPrefs.getInstance(getActivity()).setClicked(true);
        } else if(panel.isTapjoy()){
            // Progress shows while the placement loads. This fragment is the placement listener,
            // and onRequestSuccess, onRequestFailure or onContentReady dismisses the progress, or
            // the false return below does.
            showMessage("");
            if(!offerWallHandler.callTapjoyShowOffers(this)) {
                dismissLoading();
                showNoOffer();
            }
            HintPrefs.getInstance(getActivity()).setClicked(true);
        }else if(panel.isNativex()) {
            if(!offerWallHandler.callNativeXOffer()) {
                showNoOffer();
            }
            HintPrefs.getInstance(getActivity()).setClicked(true);
        } else if(panel.isAdcolony()) {
            if(!offerWallHandler.callAbColonyVideo()) {
                showNoOffer();
            }
            HintPrefs.getInstance(getActivity()).setClicked(true);
        }else if(panel.isSelfOfferWall()){
            // The self offer wall branch does not set the clicked hint flag.
            if(null != callback) {
                getCallback().loadOffers();
            }
        } else if (panel.isRateUs()){
            // The panel is remembered so that a successful rate submission removes this panel.
            pendingPanel = panel;
            // task must be non-null here; initData keeps rate-us panels only when it found a task.
            getCallback().showRatePrompt(String.format(getString(R.string.getx_msg_rate_tip), task.reward), rateController);
        }
    }

    /**
     * The callback must implement OfferWallController for these casts to succeed.
     */
    private OfferWallController getCallback(){
        return (OfferWallController) callback;
    }

    public void showNoOffer(){
        if(null != callback) {
            getCallback().showPurchase(getString(R.string.getx_msg_no_offer_available));
        }
    }

    @Override
    public void onStayedAway() {
        // Rate controller callback that completes the rate task for the current user.
        submitRate(UserManager.getInstance(context).getCurrentUser(), task);
    }

    @Override
    public void onReturnedQuickly() {
        if(getCallback() != null) {
            getCallback().showClaim(String.format(getString(R.string.getx_rate_undone), task.reward));
        }
    }

    private void submitRate(final GxUserBrief access, final GxTask task){
        // A null task does nothing, not even show progress.
        if(null != task) {
            if(null != callback) {
                callback.showProgress(getResources().getString(R.string.msg_process));
            }

            PurchaseHelper.completeTask(context, task, access, new PurchaseHelper.PurchaseCallback() {
                @Override
                public void onSuccess(String msg) {
                    // Looks up the clicked rate panel in the list as it is now.
                    int index = offerItems.indexOf(pendingPanel);
                    // indexOf returns -1 when the panel is gone from the list or was never set,
                    // and then nothing is removed.
                    if (index >= 0) {
                        offerItems.remove(index);
                        // Using the same index keeps the grid in step and animates only that one
                        // cell.
                        adapter.notifyItemRemoved(index);
                    }
                    if(null != callback) {
                        getCallback().showHint(String.format(getString(R.string.getx_rate_us_purchase_follows_succ), task.reward));
                    }
                }

                @Override
                public void onFailure(String error) {
                    if(null != callback) {
                        getCallback().openOfferWall(error);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestSuccess(TJPlacement placement) {
        // A request that succeeds but has no content ends the same way as a failure: progress is
        // dismissed and the no-offer message is shown.
        if (!placement.isContentAvailable()) {
            dismissLoading();
            showNoOffer();
        }
    }

    @Override
    public void onRequestFailure(TJPlacement placement, TJError error) {
        dismissLoading();
        showNoOffer();
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        dismissLoading();
        // Progress is dismissed before the content takes over the screen.
        placement.showContent();
    }

    @Override
    public void onContentShow(TJPlacement placement) {
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
    }

    @Override
    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
    }

    @Override
    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
    }
}
