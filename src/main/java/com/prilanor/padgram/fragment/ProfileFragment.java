/*
 * Shows the signed-in user's profile screen: follower, following and post counts with an avatar, a
 * two-page pager of the user's photos and likes with icon tabs, and a toolbar title showing the
 * account name with a chooser icon. onContentCreated drives setup in order: views are bound first,
 * then the counters and pager, the settings navigation button, the title, the local broadcast
 * receivers and the header click handlers. The SWITCH_ACCOUNT broadcast reloads the counters and
 * title and asks the TabActivity to sync, while REFRESH_USERINFO reloads the counters only. Both
 * receivers and the view bindings are released in onDestroyView. The mass-download menu item
 * forwards to whichever pager page is current.
 */
package com.prilanor.padgram.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.padgram.R;
import com.prilanor.padgram.listener.ConfirmListener;
import com.prilanor.padgram.ui.AccountActivity;
import com.prilanor.padgram.ui.FollowViewActivity;
import com.prilanor.padgram.ui.NewSettingActivity;
import com.prilanor.padgram.ui.SmartDownloadActivity;
import com.prilanor.padgram.ui.TabActivity;
import com.prilanor.padgram.util.Enums;
import com.tornedex.getxapi.models.GxUserBrief;
import com.tornedex.getxapi.util.TaskLauncher;
import com.tornedex.getxuicomponent.helper.UserManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends ToolbarFragment {

    /**
     * Filled by ButterKnife.bind in onContentCreated and set back to null in onDestroyView, so
     * these views are usable only between those two calls.
     */
    @Bind(R.id.followers_count)
    TextView followersCountTv;

    @Bind(R.id.following_count)
    TextView followingCountTv;

    @Bind(R.id.post_count)
    TextView postCountTv;
    @Bind(R.id.get_followers)
    Button getFollowersBtn;

    @Bind(R.id.sliding_tabs)
    TabLayout tabs;

    @Bind(R.id.download_entry)
    ImageButton downloadEntryBtn;

    @Bind(R.id.download_option)
    LinearLayout downloadOption;

    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.iv_avatar)
    CircleImageView avatarView;

    @Bind(R.id.followers_Page)
    LinearLayout followerpage;
    @Bind(R.id.following_page)
    LinearLayout followingPage;
    @Bind(R.id.header)
    LinearLayout header;
    @Bind(R.id.abl_header)
    AppBarLayout ablHeader;
    @Bind(R.id.profile_root)
    CoordinatorLayout profileRoot;
    @Bind(R.id.ll_post_count)
    LinearLayout llPostCount;

    /**
     * Created and registered in registerReceivers for each content view, and unregistered in
     * onDestroyView, so registration and removal stay paired per view.
     */
    private BroadcastReceiver switchAccountReceiver;
    private BroadcastReceiver refreshReceiver;
    /**
     * Kept so massDownload can look up the fragment shown on the current page.
     */
    private android.support.v4.app.FragmentStatePagerAdapter pagerAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onContentCreated(View parent) {
        // Must run first, because every later setup step dereferences the bound views.
        ButterKnife.bind(this, parent);
        setupToolbar(parent);
        setupToolbar2(parent);
        setupAccountName();
        registerReceivers();
        setupHeaderClicks();
    }

    private void registerReceivers() {
        // An account switch refreshes both the counters and the title, since the title shows the
        // account name, and syncs the new account.
        switchAccountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshUserInfo();
                setupAccountName();
                ((TabActivity) getActivity()).syncAccount();
            }
        };
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads only the counters and the avatar; the title is left as it is.
                refreshUserInfo();
            }
        };

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(switchAccountReceiver, new IntentFilter("SWITCH_ACCOUNT"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter("REFRESH_USERINFO"));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(switchAccountReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    private void setupToolbar(View parent) {
        // Fills the counters before the pager is built; the same call also records userId for the
        // header clicks.
        refreshUserInfo();
        inflateContent(parent);
        downloadEntryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),SmartDownloadActivity.class);
                startActivity(intent);
            }
        });
        getFollowersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskLauncher.launchFirstTask(getContext());
            }
        });
    }

    private void refreshUserInfo() {
            GxUserBrief user = UserManager.getInstance(getContext()).getCurrentUser();
            // With no current user nothing changes, so the views keep their layout text and userId
            // keeps its last value.
            if(user != null){
                // Concatenating with an empty string passes the count as text, so setText never
                // treats the number as a resource id.
                followingCountTv.setText(""+user.followingCount);
                followersCountTv.setText(""+user.followerCount);
                postCountTv.setText(""+user.mediaCount);
                userId = user.userId;
                Glide.with(this).load(user.profilePicUrl).into(avatarView);
            }
    }

    /**
     * Null until refreshUserInfo sees a user; it is passed to FollowViewActivity by the header
     * clicks.
     */
    String userId;

    private void inflateContent(View parent) {
        //bind adapter
        pagerAdapter = new android.support.v4.app.FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment;
                switch (position){
                    case 0:
                        fragment = MediaGridFragment2.newInstance(Enums.FeedCategory.MY_PHOTOS.getKey());
                        break;
                    case 1:
                        fragment = MediaGridFragment2.newInstance(Enums.FeedCategory.MY_LIKES.getKey());
                        break;
                    case 2:
                        fragment = new TestFragment();
                        break;
                    default:
                        fragment = new TestFragment();
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Only positions 0 and 1 are ever requested, which give the photos page and the
                // likes page.
                return 2;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so there are two tabs here.
        tabs.setupWithViewPager(viewPager);
        com.prilanor.lib.Logger.log("aaa", String.valueOf(tabs.getTabCount()));
        List<Drawable> tab_icon = new ArrayList<Drawable>(3);
        tab_icon.add(getActivity().getResources().getDrawable(R.drawable.sel_profile_myphoto));
        tab_icon.add(getActivity().getResources().getDrawable(R.drawable.sel_profile_mylike));
        // Icons are matched to tabs by index, photos then likes, so the icon list must be at least
        // as long as getCount.
        for(int i=0;i<tabs.getTabCount();i++){
            tabs.getTabAt(i).setIcon(tab_icon.get(i));
        }
    }

    private void setupToolbar2(View parent) {
        Toolbar toolbar = getToolbar();

        // The navigation slot shows a settings icon instead of back, and clicking it opens the
        // settings screen.
        toolbar.setNavigationIcon(R.drawable.actionbar_setting);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
    }

    private void setupAccountName() {
        // For a name such as anna, the span covers index 3 to 4, so the final a is drawn as the
        // chooser icon instead of as text.
        String accountName = SessionManager.getInstance().getCurrentUser().userName;
        SpannableString sp = new SpannableString(accountName);

        // replace the last character of the account name with the account chooser icon
        DynamicDrawableSpan imageSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
            @Override
            public Drawable getDrawable() {
                Drawable d = getResources().getDrawable(
                        R.mipmap.profile_account_choose);

                // Bounds from 10 to 40 give a 30 by 30 pixel drawable, offset by 10 on both axes.
                d.setBounds(10, 10, 40, 40);

                return d;
            }
        };
        sp.setSpan(imageSpan, accountName.length() - 1,
                accountName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        setTitle(sp);
        // Tapping anywhere on the title, not only on the icon, opens the account chooser.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountActivity.start(getContext());
            }
        });
    }

    private void openSettings() {
        Intent intent = new Intent();
        intent.setClass(getContext(), NewSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_profile, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_mass_download) {
            massDownload();
        }

        // The mass-download item is acted on, but the return value still comes from super.
        return super.onOptionsItemSelected(item);
    }

    private void massDownload() {
        // instantiateItem returns the fragment the adapter already holds for that position, when
        // there is one, so the visible page gets the call rather than a fresh instance.
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        // Pages that don't implement ConfirmListener ignore mass download.
        if (fragment instanceof ConfirmListener) {
            ((ConfirmListener) fragment).onConfirm();
        }
    }

    private void setupHeaderClicks() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.followers_Page:
                        // Extra is 1 for followers and 2 for following; the String extra carries
                        // userId, which can still be null.
                        intent = new Intent().setClass(getActivity(),FollowViewActivity.class).putExtra("Extra",1).putExtra("String",userId);
                        startActivity(intent);
                        break;
                    case R.id.following_page:
                        intent = new Intent().setClass(getActivity(),FollowViewActivity.class).putExtra("Extra",2).putExtra("String",userId);
                        startActivity(intent);
                        break;
                    case R.id.ll_post_count:
                        // Collapsing the app bar and moving to page 0 bring the photo grid into
                        // view, and both changes are animated.
                        ablHeader.setExpanded(false, true);
                        viewPager.setCurrentItem(0, true);
                        break;
                    default:
                        break;
                }
            }
        };
        followerpage.setOnClickListener(listener);
        followingPage.setOnClickListener(listener);
        llPostCount.setOnClickListener(listener);
    }

}
