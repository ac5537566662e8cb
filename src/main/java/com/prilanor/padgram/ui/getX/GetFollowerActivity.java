/*
 * Hosts two pages of follower offers in a ViewPager with a matching tab bar. onCreate loads the
 * current user and the settings API, builds two BuyFollowFragment pages from offer lists A and B,
 * adds their titles in the same order, and then wires the pager to the tabs. Both pages report
 * offer clicks back to this activity, which passes them, along with activity results, to a single
 * GetXOfferHandler. Only the second page also gets a Notifier, whose showToast opens the golden
 * follow dialog. The fragments need user and api, so loadUser must run before setupFragments.
 */
package com.prilanor.padgram.ui.getX;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.GetXOfferHandler;
import com.prilanor.padgram.fragment.GoldenFollowDialog;
import com.prilanor.padgram.ui.CoinToolbarActivity;
import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxapi.util.TaskLauncher;
import com.tornedex.getxuicomponent.fragment.BuyFollowFragment;
import com.tornedex.getxuicomponent.model.GetXMedia;
import com.tornedex.getxuicomponent.prompt.Notifier;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;
import com.tornedex.getxuicomponent.helper.UserManager;

import java.util.ArrayList;

public class GetFollowerActivity extends CoinToolbarActivity implements OfferClickListener {

    @Bind(R.id.viewPager_gf)
    ViewPager viewPager;
    @Bind(R.id.tabLayout_gf)
    TabLayout tabLayout;

    private SettingsManager api;
    private GxUserBrief user;
    /**
     * Holds exactly two pages; index 0 is followers and index 1 is golden.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Parallel to fragments: the title at index i labels the page at index i.
     */
    private ArrayList<String> tabTitles;
    private GetXOfferHandler helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gf);
        ButterKnife.bind(this);
        loadUser();
        setupFragments();
        setupTabTitles();
        setupPager();

        helper = new GetXOfferHandler(this);
    }

    private void setupPager() {
        setTitle(R.string.title_gf);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Returns the instance built in setupFragments, so a page recreated by the state
                // adapter is the same fragment object.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // Guards against a null list, but onCreate fills the list before the adapter is
                // set.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });
        // Creates one tab per pager page, labelled from getPageTitle, and keeps the tab and page
        // selection in sync.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadUser() {
        api = SettingsManager.getInstance(mContext);
        user = UserManager.getInstance(mContext).getCurrentUser();
    }

    private void setupFragments() {
        fragments = new ArrayList<>();

        BuyFollowFragment followersFragment = BuyFollowFragment
                .newInstance(user, api.getOffersA(), TaskLauncher.getFirstTask(mContext));
        followersFragment.setListener(this);

        BuyFollowFragment goldenFragment = BuyFollowFragment
                .newInstance(user, api.getOffersB(), TaskLauncher.getFirstTask(mContext));
        goldenFragment.setListener(this);
        // Only the second page receives this Notifier.
        goldenFragment.setCallback(createTabListener());

        fragments.add(followersFragment);
        fragments.add(goldenFragment);
    }

    private Notifier createTabListener() {
        return new Notifier() {
            @Override
            public void showToast(String offerId) {
                // The offerId is ignored; every call shows the golden follow dialog under the tag
                // "Golden".
                GoldenFollowDialog.newInstance().show(getSupportFragmentManager(), "Golden");
            }

            // This and drawResult are left empty, so the Notifier draws no progress or result.
            @Override
            protected void drawProgress(String offerId) {
            }

            @Override
            protected void drawResult(String offerId) {
            }
        };
    }

    private void setupTabTitles() {
        tabTitles = new ArrayList<>();
        // Added in the same order as the fragments, so tab 0 reads followers and tab 1 golden
        // followers.
        tabTitles.add(getString(R.string.tab_title_followers));
        tabTitles.add(getString(R.string.tab_title_golden_followers));
    }

    @Override
    public void onOfferClicked(String offerId, GxOffer offer, GetXMedia media, boolean isGolden) {
        if (helper == null) {
            // Recreates the handler if it has been nulled.
            helper = new GetXOfferHandler(this);
        }

        helper.handleOfferClick(offerId, offer, media, isGolden);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handler receives each result before the base activity does.
        helper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GetFollowerActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the user and API references along with the handler.
        user  =null;
        api = null;
        helper.release();
        helper = null;
    }
}
