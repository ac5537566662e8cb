/*
 * Screen with tabs backed by a view pager. It reads the user, username, like and comment counts
 * from the launching intent, passes the counts to the pager adapter, and lets the tab layout build
 * its tabs from that adapter. The first two tabs get custom views from the adapter, and a
 * selection listener moves the pager to the matching page.
 */
package com.prilanor.padgram.ui.WhoView;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.WhoView.DetailPagerAdapter;
import com.prilanor.padgram.ui.ToolbarActivity;

public class DetailActivity extends ToolbarActivity {


    @Bind(R.id.detail_tabLayout)
     TabLayout detailTabLayout;
    @Bind(R.id.detail_viewPager)
     ViewPager detailViewPager;
    private String username;

    private String user;
    private int commentCount;
    private int likeCount;
    private TabLayout.Tab fansTab;
    private TabLayout.Tab mutualTab;


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        this.setTitle("Detail");
        // readIntent must run before the adapter is built, because the like and comment counts go
        // into its constructor.
        readIntent();

        DetailPagerAdapter adapter = new DetailPagerAdapter(getSupportFragmentManager(), this,likeCount,commentCount);
        detailViewPager.setAdapter(adapter);
        detailTabLayout.setupWithViewPager(detailViewPager);

        // getTabAt returns null when the adapter reports fewer pages than the index asks for.
        // These two tab objects are later compared by identity in the listener.
        fansTab = detailTabLayout.getTabAt(0);
        mutualTab = detailTabLayout.getTabAt(1);

        fansTab.setCustomView(adapter.createTabView(0));
        mutualTab.setCustomView(adapter.createTabView(1));

        setupTabListener();

    }

    private void setupTabListener() {
        // onTabSelected is overridden without calling super, so paging is driven only by the two
        // identity checks, and any other tab does nothing.
        detailTabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(detailViewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == fansTab) {
                    detailViewPager.setCurrentItem(0);
                } else if (tab == mutualTab) {
                    detailViewPager.setCurrentItem(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    private void readIntent() {
        Intent intent = getIntent();
        user = intent.getStringExtra("USER");
        // Missing extras fall back to 0 for the counts and null for the strings.
        likeCount=intent.getIntExtra("LIKE",0);
        commentCount=intent.getIntExtra("COMMENT",0);
        username =intent.getStringExtra("USERNAME");
    }

    /**
     * Returns the USER extra read in onCreate, or null if it was absent.
     */
    public String getDetailUser() {return user;}
}
