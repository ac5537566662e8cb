/*
 * Shows a two-tab subscription screen. onCreate sets the layout, has ButterKnife fill the tab
 * layout and pager fields, and then calls setupTabs. That method builds two SubBaseFragment pages,
 * made with flag true for "Tags" and false for "User", puts them behind a state pager adapter and
 * links the tab strip to the pager. start launches the screen from any context.
 */
package com.prilanor.padgram.ui;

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
import com.prilanor.padgram.fragment.WhoView.SubBaseFragment;

import java.util.ArrayList;

public class SubscribeActivity extends ToolbarActivity {

    @Bind (R.id.subscribe_tabLayout)
    TabLayout subscribeTabLayout;
    @Bind (R.id.subscribe_viewpager)
    ViewPager subscribeViewpager;
    private ArrayList<Fragment> tabFragments;
    ArrayList<String> tabTitles;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        // Must come after setContentView, because the binder finds views in the inflated layout,
        // and before setupTabs, which uses the bound fields.
        ButterKnife.bind(this);
        setTitle("Subscribe");
        setupTabs();
    }

    public  void setupTabs() {

        // The two lists run in parallel: index i holds both a page and its title, so they must
        // stay the same length.
        tabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabFragments.add(SubBaseFragment.newInstance(Boolean.valueOf(true)));
        tabFragments.add(SubBaseFragment.newInstance(Boolean.valueOf(false)));
        tabTitles.add("Tags");
        tabTitles.add("User");
        subscribeViewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return tabFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });
        // Called after the adapter is set, so the tabs are built from the adapter's page titles.
        subscribeTabLayout.setupWithViewPager(subscribeViewpager);
    }

    /**
     * Builds an explicit intent with no extras, so the screen always opens with the same two tabs.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        context.startActivity(intent);
    }
}
