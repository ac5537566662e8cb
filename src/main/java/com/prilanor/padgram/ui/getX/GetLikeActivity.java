/*
 * Sells likes for one media item, and also views when that item is not a photo. start puts the
 * GetXMedia into the intent, and loadArguments reads it back. onCreate then builds one or two
 * BuyLikeFragment pages with titles in the same order, sets up the pager, and hides the tab bar
 * when there is only one page. Offer clicks and activity results are passed to a single
 * GetXOfferHandler.
 */
package com.prilanor.padgram.ui.getX;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.GetXOfferHandler;
import com.prilanor.padgram.ui.CoinToolbarActivity;
import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.models.GxOffer;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxapi.util.TaskLauncher;
import com.tornedex.getxuicomponent.fragment.BuyLikeFragment;
import com.tornedex.getxuicomponent.model.GetXMedia;
import com.tornedex.getxuicomponent.prompt.OfferClickListener;
import com.tornedex.getxuicomponent.helper.UserManager;

import java.util.ArrayList;

public class GetLikeActivity extends CoinToolbarActivity implements OfferClickListener {

    @Bind(R.id.viewPager_gl)
    ViewPager viewPager;
    @Bind(R.id.tabLayout_gl)
    TabLayout tabLayout;

    private GxUserBrief user;
    private SettingsManager api;
    /**
     * The item passed to start; setupFragments and setupTabTitles both read isPhoto on it.
     */
    private GetXMedia media;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> tabTitles;
    private GetXOfferHandler helper;

    private void loadArguments() {
        user = UserManager.getInstance(mContext).getCurrentUser();
        api = SettingsManager.getInstance(mContext);

        // The key must match the one used in start, or no media is read.
        media = getIntent().getParcelableExtra("GetLikesFragment_CurrentMedia");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gl);
        ButterKnife.bind(this);
        setTitle(R.string.title_gl);

        // Must run before setupFragments, which needs user-independent api and media here.
        loadArguments();
        setupFragments();
        setupTabTitles();
        setupPager();
        setupTabLayout();

        helper = new GetXOfferHandler(this);
    }

    private void setupFragments() {
        fragments = new ArrayList<>();

        BuyLikeFragment likesFragment = BuyLikeFragment
                .newInstance(true, media, api.getOffersC(), TaskLauncher.getFirstTask(mContext));
        likesFragment.setListener(this);
        fragments.add(likesFragment);

        // A photo gives one page (likes); anything else gives two (likes, views). For example, a
        // photo leaves fragments with size 1.
        if (!media.isPhoto()) {
            BuyLikeFragment viewsFragment = BuyLikeFragment
                    .newInstance(false, media, api.getOffersD(), TaskLauncher.getFirstTask(mContext));
            viewsFragment.setListener(this);
            fragments.add(viewsFragment);
        }
    }

    private void setupTabTitles() {
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.tab_title_likes));
        // Uses the same test as setupFragments so that titles stay aligned with pages; changing
        // only one would pair tabs with the wrong labels.
        if (!media.isPhoto()) {
            tabTitles.add(getString(R.string.tab_title_views));
        }
    }

    private void setupPager() {
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance for that position.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });
    }

    private void setupTabLayout() {
        // Must run after setupPager, because tabs are created from the adapter's pages. Two pages
        // give two tabs and one page gives one.
        tabLayout.setupWithViewPager(viewPager);

        // A single tab needs no tab bar
        if (tabLayout.getTabCount() == 1) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The media must be Parcelable-compatible with the extra read back in loadArguments.
     */
    public static void start(Context context, GetXMedia media) {
        Intent intent = new Intent(context, GetLikeActivity.class);
        intent.putExtra("GetLikesFragment_CurrentMedia", media);
        context.startActivity(intent);
    }

    @Override
    public void onOfferClicked(String offerId, GxOffer offer, GetXMedia media, boolean isGolden) {
        if (helper == null) {
            // Recreates the handler if it is null, so the click is always handled.
            helper = new GetXOfferHandler(this);
        }
        helper.handleOfferClick(offerId, offer, media, isGolden);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handler sees each result before the base activity does.
        helper.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the handler created in onCreate and drops the reference.
        helper.release();
        helper = null;
    }
}
