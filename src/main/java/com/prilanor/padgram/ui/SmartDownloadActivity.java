/*
 * Shows a three-page tabbed screen: a downloading page, then photo and video grids in a ViewPager,
 * kept in step with a MaterialTabHost. Swiping the pager selects the matching tab through the page
 * change listener, and tab callback a moves the pager to the position tab.f() gives. The grid
 * fragments are cached by page position so refreshFragments can reload whichever ones exist. The
 * options menu opens the save folder for the current page in an external viewer, and Glide's
 * memory cache is cleared when the screen is destroyed.
 */
package com.prilanor.padgram.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prilanor.padgram.R;
import com.prilanor.padgram.fragment.MediaGridFragment;
import com.prilanor.padgram.fragment.SmartDownloadFragment;
import com.prilanor.padgram.util.AppConfig;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.io.File;
import java.util.WeakHashMap;

public class SmartDownloadActivity extends BaseActivity implements MaterialTabListener {
    MaterialTabHost tabHost;
    ViewPager pager;
    TabPagerAdapter adapter;
    
    /**
     * Passed to MediaGridFragment.newInstance to tell the grid on page 1 which media type it
     * shows; videosType does the same for page 2.
     */
    public static String photosType = "photos";
    public static String videosType = "videos";
    
    /**
     * Only positions 1 and 2 are ever put here, by getItem and by instantiateItem;
     * refreshFragments reads them.
     */
    WeakHashMap<Integer, MediaGridFragment> fragmentCache = new WeakHashMap<Integer, MediaGridFragment>();
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getResources().getString(R.string.smart_downloads));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.smart_activity);
        tabHost = (MaterialTabHost)findViewById(R.id.tabHost);
        pager = (ViewPager)findViewById(R.id.pager);
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Keeps the tab strip in step when the user swipes instead of tapping a tab.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabHost.setSelectedNavigationItem(position);
            }
        });
        // Adds one tab per page, titled from getPageTitle(i). getCount() returns 3.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabHost.a(tabHost.a().a(adapter.getPageTitle(i)).a(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        int itemId = item.getItemId();
        if (itemId == R.id.menu_smart_link) {
            // Page 2 (Videos) opens VIDEO_SAVE_DIR; pages 0 and 1 both open PHOTO_SAVE_DIR.
            openFile(pager.getCurrentItem() == 2 ? AppConfig.VIDEO_SAVE_DIR : AppConfig.PHOTO_SAVE_DIR);
        } else if(itemId == android.R.id.home) {
            finish();
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        
        return consumed;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_smart_download, menu);
        return true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases Glide's in-memory image cache when the screen goes away.
        Glide.get((Context) this).clearMemory();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * As a FragmentPagerAdapter it keeps its fragments in the fragment manager, so getItem runs
     * only when a page has no fragment there yet.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 give null, but getCount() caps the page count at 3.
            Fragment fragment = null;
            switch (position) {
            case 0:
                fragment = SmartDownloadFragment.newInstance();
                break;
            case 1:
                fragment = MediaGridFragment.newInstance(photosType);
                fragmentCache.put(position, (MediaGridFragment) fragment);
                break;
            case 2:
                fragment = MediaGridFragment.newInstance(videosType);
                fragmentCache.put(position, (MediaGridFragment) fragment);
                break;
            default:
                break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // Fragments restored by the manager skip getItem, so the grid pages are cached here too.
            if (item instanceof MediaGridFragment) {
                fragmentCache.put(position, (MediaGridFragment) item);
            }
            return item;
        }
        
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 get an empty title.
            String tabName = "";
            switch (position) {
            case 0:
                tabName = "Downloading";
                break;
            case 1:
                tabName = "Photos";
                break;
            case 2:
                tabName = "Videos";
                break;
            default:
                break;
            }
            return tabName;
        }
    }
    
    @Override
    public void a(MaterialTab tab) {
        // The tab host and the pager share page indices, so this keeps the two in step after a
        // tap.
        pager.setCurrentItem(tab.f());
    }
    
    @Override
    public void b(MaterialTab tab) {

    }

    @Override
    public void c(MaterialTab tab) {

    }

    /**
     * Reloads only the grid pages already created; the null checks skip any page the pager has not
     * built yet.
     */
    public void refreshFragments() {
        if (fragmentCache.get(1) != null) {
            fragmentCache.get(1).reload();
        }
        if (fragmentCache.get(2) != null) {
            fragmentCache.get(2).reload();
        }
    }
    
    public void selectPage(int index) {
        // The page change listener then moves the tab selection to the same index.
        pager.setCurrentItem(index);
    }

    private void openFile(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        Intent linkIntent = new Intent(Intent.ACTION_VIEW);
        linkIntent.setDataAndType(Uri.fromFile(file), "*/*");
        startActivity(linkIntent);
    }
    
  
}
