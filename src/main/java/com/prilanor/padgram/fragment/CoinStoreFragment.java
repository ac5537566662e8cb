/*
 * Builds a coin-store screen with one or two pager tabs: a purchase page when the secondary
 * setting is on, then a free-coin page. The free page's features are switched off when the main
 * setting is off, or while an enabled eligible campaign's delay has not yet elapsed on the time
 * tracker. onCreate fills two parallel lists of pages and titles, and onContentCreated binds them
 * to a state pager adapter and a tab strip. The free page gets an offer-wall controller built
 * here, which shows progress and result dialogs and turns offer prompts into alerts. A requested
 * tab choice stays pending until the pager exists and the fragment is visible or resumes.
 */
package com.prilanor.padgram.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilanor.padgram.R;
import com.prilanor.padgram.ui.BigOfferActivity;
import com.prilanor.padgram.util.helpers.AlertUtils;
import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.models.GxFeature;
import com.tornedex.getxuicomponent.fragment.BuyCoinFragment;
import com.tornedex.getxuicomponent.fragment.FreeCoinFragment;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;
import com.tornedex.getxuicomponent.prompt.OfferWallController;
import com.tornedex.getxuicomponent.prompt.RateController;
import com.tornedex.getxuicomponent.helper.UserHelper;

import java.util.ArrayList;

import lib.time.tracker.core.TimeTracker;

public class CoinStoreFragment extends CoinAwareFragment {
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private ArrayList<Fragment> fragments;
  private ArrayList<String> tabTitles;
  /**
   * Handed to the purchase page. Set it before onCreate so pages built there receive it;
   * onAttachFragment applies it again to restored pages.
   */
  private OfferClickListener coinListener;

  public void setCoinListener(OfferClickListener coinListener) {
    this.coinListener = coinListener;
  }

  /**
   * openLastTab picks the last tab when true and the first when false. pendingTabSelect makes that
   * choice apply once; selectLastTab clears it after moving the pager.
   */
  boolean openLastTab;
  boolean pendingTabSelect;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fragments = new ArrayList<>();
    tabTitles = new ArrayList<>();
    // Free features stay on unless the main setting is off, or a campaign is enabled and its delay
    // has not elapsed yet.
    boolean freeFeatureEnabled = true;
    SettingsManager settingsManager = SettingsManager.getInstance(getContext());
    GxFeature campaign = settingsManager.getEligibleCampaign();
    if (!settingsManager.isMainEnabled()) {
      freeFeatureEnabled = false;
    } else if (campaign != null && campaign.isEnabled) {
      // delay is multiplied by 1000 before the elapsed check, so a delay of 30 is checked as
      // 30000.
      if (!TimeTracker.getInstance()
          .hasElapsed(campaign.delay * 1000)) {
        freeFeatureEnabled = false;
      }
    }

    FreeCoinFragment freeFrag = FreeCoinFragment.newInstance(freeFeatureEnabled);
    freeFrag.setCallback(createCoinStoreListener());
    // When enabled, the purchase page is added first, so it is index 0 and the free page is index
    // 1. Otherwise the free page is the only page.
    if (SettingsManager.getInstance(getActivity()).isSecondaryEnabled()) {
      BuyCoinFragment buyCoinFragment = new BuyCoinFragment();
      buyCoinFragment.setListener(coinListener);
      fragments.add(buyCoinFragment);
      tabTitles.add(getActivity().getString(R.string.tab_title_purchase_coin));
    }

    // Titles and pages are added in the same order, so index i in both lists describes the same
    // tab; getPageTitle relies on this.
    tabTitles.add(getActivity().getString(R.string.tab_title_free_coin));
    fragments.add(freeFrag);
  }

  @Override public void onAttachFragment(Fragment childFragment) {
    super.onAttachFragment(childFragment);
    // Pages the pager restores after a recreation skip the setup in onCreate.
    if (childFragment instanceof BuyCoinFragment) {
      ((BuyCoinFragment) childFragment).setListener(coinListener);
    } else if (childFragment instanceof FreeCoinFragment) {
      ((FreeCoinFragment) childFragment).setCallback(createCoinStoreListener());
    }
  }

  /**
   * Each call returns a new controller with its own dialog. The activity is captured when the
   * controller is created, so the fragment must be attached at that time.
   */
  private OfferWallController createCoinStoreListener() {
    return new OfferWallController() {

      {
        activity = CoinStoreFragment.this.getActivity();
      }

      // One dialog reference shared by the progress, result, offer-wall, hint and like handlers.
      // It is null until drawProgress first runs.
      private SweetAlertDialog dialog;

      @Override protected void drawProgress(final String message) {
        CoinStoreFragment.this.getActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            // The previous dialog is dismissed before it is replaced, so at most one progress
            // dialog is on screen.
            if (dialog != null) {
              dialog.dismiss();
              dialog = null;
            }
            // activity is the controller's own field
            dialog = new SweetAlertDialog(activity,
                SweetAlertDialog.PROGRESS_TYPE);
            dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            dialog.setTitleText(message);
            dialog.setCancelable(true);
            dialog.show();
          }
        });
      }

      // This dismisses the dialog but keeps the reference, so openOfferWall, showHint and showLike
      // still pass the same dialog to AlertUtils afterwards.
      @Override protected void drawResult(String result) {
        CoinStoreFragment.this.getActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            if (dialog != null) {
              dialog.dismiss();
            }
          }
        });
      }

      @Override public void openOfferWall(String title) {
        AlertUtils.updateError(dialog, "", title);
      }

      @Override public void showHint(String taptoopen) {
        // the rate task has paid: the toolbar shows the new balance
        updateCoins(UserHelper.getCurrentUser().coinCount);
        AlertUtils.updateSuccess(dialog, taptoopen, "", CoinStoreFragment.this.getString(R.string.label_got_it));
      }

      @Override public void loadOffers() {
        BigOfferActivity.start(CoinStoreFragment.this.getContext());
      }

      @Override public void showClaim(String taptoclaim) {
        AlertUtils.showMessage(CoinStoreFragment.this.getActivity(), "", taptoclaim);
      }

      // The positive button asks the rate controller to open the store and then closes the alert.
      // The negative button only closes it.
      @Override public void showRatePrompt(String title, final RateController rateController) {
        AlertUtils.showWarningWithActions(CoinStoreFragment.this.getActivity(), "Tips", title,
            CoinStoreFragment.this.getString(R.string.ok),
            CoinStoreFragment.this.getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
              @Override public void onClick(SweetAlertDialog alertDialog) {
                rateController.openStore();
                alertDialog.dismiss();
              }
            }, new SweetAlertDialog.OnSweetClickListener() {
              @Override public void onClick(SweetAlertDialog alertDialog) {
                alertDialog.dismiss();
              }
            });
      }

      @Override public void showPurchase(final String taptopurchase) {
        // Posted to the UI thread, as the progress and result dialogs are.
        CoinStoreFragment.this.getActivity().runOnUiThread(new Runnable() {
          @Override public void run() {
            AlertUtils.showError(CoinStoreFragment.this.getActivity(), "", taptopurchase);
          }
        });
      }

      @Override public void showLike(String taptolike) {
        AlertUtils.updateError(dialog, "", taptolike);
      }

      @Override public void showView(String taptoview) {
        AlertUtils.showSuccess(CoinStoreFragment.this.getActivity(), "", taptoview, "");
      }
    };
  }

  @Override protected int getContentLayoutId() {
    return R.layout.fragment_coin_store;
  }

  @Override public void onContentCreated(View view) {
    viewPager = (ViewPager) view.findViewById(R.id.coin_viewPager);
    tabLayout = (TabLayout) view.findViewById(R.id.coin_tabLayout);
    setupViewPager();
    setTitle(getActivity().getString(R.string.title_store));
  }


  private void setupViewPager() {
    // Clears the toolbar's navigation icon on the store screen.
    getToolbar().setNavigationIcon(null);
    // Pages come from the lists filled in onCreate, so onCreate must have run before this. The
    // child fragment manager keeps the pages owned by this fragment.
    viewPager.setAdapter(new android.support.v4.app.FragmentStatePagerAdapter(getChildFragmentManager()) {
      @Override public Fragment getItem(int position) {
        return fragments.get(position);
      }

      @Override public int getCount() {
        return fragments.size();
      }

      @Override public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
      }
    });

    tabLayout.setupWithViewPager(viewPager);
    // A single tab means only the free page exists, so the tab strip is hidden.
    if (tabLayout.getTabCount() == 1) {
      tabLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The choice is always marked pending. It is applied now if the fragment is visible; otherwise
   * onResume applies it.
   */
  public void setOpenLastTab(boolean openLastTab) {
    this.openLastTab = openLastTab;
    this.pendingTabSelect = true;
    if (isVisible()) {
      selectLastTab(this.openLastTab);
    }
  }

  private void selectLastTab(boolean selectLastTab) {
    // Before onContentCreated the pager is null, so the choice stays pending for a later call.
    if (pendingTabSelect && viewPager != null) {
      if (selectLastTab) {
        // With two tabs this selects index 1, the free page; with one tab it selects index 0.
        viewPager.setCurrentItem(tabLayout.getTabCount() - 1, true);
      } else {
        viewPager.setCurrentItem(0, true);
      }
      pendingTabSelect = false;
    }
  }

  /**
   * Applies a choice that setOpenLastTab left pending. If nothing is pending, nothing moves.
   */
  @Override public void onResume() {
    super.onResume();
    selectLastTab(openLastTab);
  }

  public void selectPage(int pageNumber) {
    // The page number is passed straight to the pager.
    if (viewPager != null) {
      viewPager.setCurrentItem(pageNumber, true);
    }
  }
}
