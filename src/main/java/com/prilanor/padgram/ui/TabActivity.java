/*
 * Hosts four paged tabs (profile, own feed, search, coin store) in a ViewPager tied to a
 * TabLayout. onCreate builds parallel fragment and title lists, installs an adapter that serves
 * them, then applies the intent's store flags and starts the account sync; onNewIntent re-applies
 * the flags when the running instance is reused. The store fragment is shared state: created in
 * setupFragments, replaced by whichever instance the pager attaches, and given this activity as
 * coin listener both when created and when attached after a recreation. Dialog results go to the
 * child fragments of the visible page, and offer clicks and activity results go to a
 * GetXOfferHandler that lives from onCreate to onDestroy.
 */
package com.prilanor.padgram.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.GetXOfferHandler;
import com.prilanor.padgram.fragment.CoinStoreFragment;
import com.prilanor.padgram.fragment.MyFeedFragment;
import com.prilanor.padgram.fragment.ProfileFragment;
import com.prilanor.padgram.fragment.SearchFragment;
import com.prilanor.padgram.listener.CancelListener;
import com.prilanor.padgram.listener.ResultListener;
import com.prilanor.padgram.service.AnalysisFollowService;
import com.prilanor.padgram.util.helpers.UserInfoLoader;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxuicomponent.model.GetXMedia;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;

import java.util.ArrayList;

/**
 * The home of the logged-in app: tabs for the profile, the own feed, search and the coin store,
 * each with its own toolbar. It answers the login dialogs of the feeds in the tabs (passing
 * results to the lists of the tab shown) and buys the coin packs of the store.
 */
public class TabActivity extends BaseActivity implements ResultListener, CancelListener, OfferClickListener {

    /**
     * Both extras are read only by applyFlags, and each counts as false when the intent lacks it.
     */
    private static final String EXTRA_SHOW_STORE = "com.prilanor.padgram.extra.SHOW_STORE";
    private static final String EXTRA_FREE_COINS = "com.prilanor.padgram.extra.FREE_COINS";

    @Bind(R.id.tab_viewPager)
    ViewPager viewPager;
    @Bind(R.id.tab_tabLayout)
    TabLayout tabLayout;

    /**
     * Parallel to tabTitles: index i of one is the title of index i of the other, and the order is
     * the tab order (profile 0, feed 1, search 2, store 3).
     */
    private ArrayList<Fragment> fragments;
    private ArrayList<String> tabTitles;
    /**
     * Kept pointing at the store instance the pager actually shows, so applyFlags and indexOf act
     * on the live page.
     */
    private CoinStoreFragment storeFragment;
    private GetXOfferHandler helper;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TabActivity.class));
    }

    /**
     * Opens the home on the coin store (showStore), at its free-coins tab (freeCoins).
     */
    public static void startWithFlags(Context context, boolean showStore, boolean freeCoins) {
        Intent intent = new Intent(context, TabActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing TabActivity in the task has the activities
        // above it closed and receives this intent through onNewIntent instead of a second
        // instance being made.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_SHOW_STORE, showStore);
        intent.putExtra(EXTRA_FREE_COINS, freeCoins);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        // Binding must come before setupPager, which uses viewPager and tabLayout.
        ButterKnife.bind(this);
        helper = new GetXOfferHandler(this);
        // Order matters: the lists must exist before the adapter reads them, and the adapter must
        // be set before applyFlags selects a page.
        setupFragments();
        setupPager();
        applyFlags(getIntent());
        syncAccount();
    }

    /**
     * Syncs the current account's followers for the insights (UserInfoLoader sets "loadData") and
     * refreshes the followers the @mention suggestions search; again after an account switch.
     */
    public void syncAccount() {
        // The loader gets the shared API, the current user id, this activity and the "DATA"
        // preferences opened in mode 0, which is Context.MODE_PRIVATE.
        new UserInfoLoader(InstagramApi2.getInstance(), SessionManager.getInstance().getCurrentUserId(), this,
                getSharedPreferences("DATA", 0)).load();
        // Starting an already running service delivers one more start command to the same instance
        // rather than creating another.
        startService(new Intent(this, AnalysisFollowService.class));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the first intent here, so the flags are read from the new
        // intent passed in.
        applyFlags(intent);
    }

    private void setupFragments() {
        storeFragment = new CoinStoreFragment();
        // Only this new instance gets the listener here; instances the FragmentManager restores
        // after a recreation are covered by onAttachFragment.
        storeFragment.setCoinListener(this);
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        fragments.add(new ProfileFragment());
        tabTitles.add(getString(R.string.tab_profile));
        fragments.add(new MyFeedFragment());
        tabTitles.add(getString(R.string.myfeed));
        fragments.add(new SearchFragment());
        tabTitles.add(getString(R.string.tab_search));
        fragments.add(storeFragment);
        tabTitles.add(getString(R.string.title_store));
    }

    private void setupPager() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the manager holds no fragment for the
                // position yet.
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns a fragment the manager restored, if there is one, else the one
                // from getItem. Writing it back replaces the unattached instance from
                // setupFragments: after a rotation, position 3 then holds the restored store page,
                // and storeFragment follows it.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                if (fragment instanceof CoinStoreFragment) {
                    storeFragment = (CoinStoreFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Always 4, as setupFragments adds four pages.
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });
        // Builds one tab per page, titled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // A store page restored after a recreation attaches here, before its onCreate reads the listener.
        if (fragment instanceof CoinStoreFragment) {
            ((CoinStoreFragment) fragment).setCoinListener(this);
        }
    }

    private void applyFlags(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_SHOW_STORE, false)) {
            // Gives 3: storeFragment and the list's element at 3 are set together, both in
            // setupFragments and in instantiateItem.
            viewPager.setCurrentItem(fragments.indexOf(storeFragment));
            storeFragment.setOpenLastTab(intent.getBooleanExtra(EXTRA_FREE_COINS, false));
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        // Only the visible page's child fragments get the result, and only those implementing
        // ResultListener; the page itself is not called. A page not yet attached is skipped, so
        // its result is dropped.
        Fragment page = fragments.get(viewPager.getCurrentItem());
        if (page.isAdded()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                // Null entries in the child list fail instanceof and are passed over.
                if (child instanceof ResultListener) {
                    ((ResultListener) child).onResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onOfferClicked(String offerName, GxOffer offer, GetXMedia media, boolean reloadProfile) {
        helper.handleOfferClick(offerName, offer, media, reloadProfile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handler sees every result first; super then forwards results of requests that
        // fragments started to those fragments.
        helper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is released after super.onDestroy has torn down the fragments.
        helper.release();
    }
}
