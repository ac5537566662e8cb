/*
 * Drives the home navigation menu, a sticky-header list whose row 0 is a user header, followed by
 * entries from HomeMenuAdapter. onActivityCreated does all setup: it finds the list in the
 * activity's views, builds the header and two footers and attaches the adapter. refreshMenu later
 * re-reads adapter data, footers and header. onItemClick maps a row to login, a profile, a feed
 * switch on the host HomeActivity, a tag or user screen, camera or collage. It checks the shared
 * Instagram session for anonymity before any action that needs an account.
 */
package com.prilanor.padgram.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.lantemex.ImageLoader;
import com.h.display.ImageBuilder;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.HomeMenuAdapter;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.ui.HomeActivity;
import com.prilanor.padgram.ui.TagPhotoActivity;
import com.prilanor.padgram.ui.UserProfileActivity;
import com.prilanor.padgram.util.FeedType;
import com.prilanor.padgram.util.SubscribedUserStore;
import com.prilanor.padgram.callback.ResultListener;

import org.apache.commons.lang3.StringUtils;
import org.pritera.Instagram;
import org.pritera.entity.common.User;

public class HomeMenuFragment extends Fragment implements
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener,
        StickyListHeadersListView.OnHeaderClickListener {

    private ImageLoader imageLoader;
    private ImageBuilder avatarLoader;
    private StickyListHeadersListView menuList;
    private HomeMenuAdapter menuAdapter;
    private UserSectionHolder userSection;
    private Instagram instagram;
    private View topFooter;
    private View bottomFooter;

    /**
     * Feed switches go through the host activity; the request is silently dropped when the host is
     * not a HomeActivity.
     */
    private void openFeed(String feedType) {
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).a(feedType);
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing tag screen in the task and closes the activities
     * above it. The tag is then passed to the adapter's subscribeTag.
     */
    private void openTagPhotos(String tagName) {
        Intent intent = TagPhotoActivity.createIntent(tagName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        menuAdapter.subscribeTag(tagName);
    }

    /**
     * Both footers are removed first so repeated calls never add one twice. The top footer appears
     * only when the adapter has no tags, and the bottom footer only when it has no users.
     */
    private void updateFooters() {
        menuList.removeFooterView(topFooter);
        menuList.removeFooterView(bottomFooter);
        if (!menuAdapter.hasTags()) {
            menuList.addFooterView(topFooter);
        }
        if (!menuAdapter.hasUsers()) {
            menuList.addFooterView(bottomFooter);
        }
    }

    /**
     * Prefers the full user stored by SubscribedUserStore and falls back to a name-only profile
     * intent when none is stored.
     */
    private void openUserProfile(String userName) {
        Intent intent = null;
        com.prilanor.instagramPrivateApi.Module.entity.User user = SubscribedUserStore.loadUser(getActivity(), userName);
        if (user != null) {
            intent = UserProfileActivity.profileIntent(user);
        } else {
            intent = UserProfileActivity.profileIntentByName(userName);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        menuAdapter.subscribeUser(userName);
    }

    private void openCamera() {
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).h();
        }
    }

    private void openCollage() {
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).i();
        }
    }

    /**
     * Does nothing before onActivityCreated builds the header. Anonymous: placeholder avatar, a
     * login prompt in the name slot, full name and switch button hidden. Signed in: avatar loaded
     * from the profile URL, and the full name shown only when non-empty.
     */
    public void updateUserHeader() {
        if (userSection != null) {
            if (instagram.getAnonymous()) {
                userSection.avatar.setImageResource(R.drawable.avatar_placeholder_small);
                userSection.username.setText(getActivity().getString(R.string.login_instagram));
                userSection.fullName.setVisibility(View.GONE);
                userSection.switchButton.setVisibility(View.GONE);
            } else {
                User user = instagram.getUser();
                avatarLoader.loadUrl(userSection.avatar, user.getProfilePictureUrl());
                userSection.username.setText(user.getUserName());
                String fullName = user.getFullName();
                if (!TextUtils.isEmpty(fullName)) {
                    userSection.fullName.setVisibility(View.VISIBLE);
                    userSection.fullName.setText(fullName);
                } else {
                    userSection.fullName.setVisibility(View.GONE);
                }
                userSection.switchButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * menuAdapter is created in onActivityCreated, so this must not run before that even when an
     * activity is attached.
     */
    public void refreshMenu() {
        if (getActivity() != null) {
            menuAdapter.refresh();
            updateFooters();
            updateUserHeader();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instagram = Instagram.getSharedInstagram(getActivity().getApplicationContext());
        imageLoader = PadgramApplication.getImageLoader(getActivity());
        avatarLoader = new ImageBuilder(getActivity(), imageLoader);
        avatarLoader.placeholder(R.drawable.avatar_placeholder_small);
        // The list is looked up in the activity's view hierarchy, not in this fragment's root, so
        // its id must be reachable from the activity.
        menuList = (StickyListHeadersListView) getActivity().findViewById(R.id.home_menu_list);
        menuList.setOnScrollListener(this);
        menuList.setOnItemClickListener(this);
        menuList.setOnHeaderClickListener(this);
        //user section
        View sectionView = getActivity().getLayoutInflater().inflate(R.layout.home_menu_section_user, null);
        // The holder is filled before updateUserHeader runs, because that method reads every
        // holder view.
        userSection = new UserSectionHolder(this);
        userSection.avatar = (ImageView) sectionView.findViewById(R.id.iv_avatar);
        userSection.username = (TextView) sectionView.findViewById(R.id.tv_username);
        userSection.fullName = (TextView) sectionView.findViewById(R.id.tv_fullname);
        userSection.switchButton = (ImageView) sectionView.findViewById(R.id.btn_switch);
        userSection.switchButton.setImageResource(R.drawable.account_switcher_selector);
        userSection.switchButton.setOnClickListener(new AccountSwitchListener(this));
        updateUserHeader();
        // Added before the adapter, so row 0 is always this header and adapter items start at row
        // 1, which onItemClick relies on.
        menuList.addHeaderView(sectionView);
        //menu list
        menuAdapter = new HomeMenuAdapter(getActivity());
        // Footer views are built once from the adapter and cached, so updateFooters removes and
        // re-adds the same instances.
        topFooter = menuAdapter.getHeaderView(10001, null, null);
        bottomFooter = menuAdapter.getHeaderView(10002, null, null);
        updateFooters();
        menuList.setAdapter(menuAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_menu_list, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Row 0 is the user header: anonymous users get the login dialog with request code 9, and
        // signed-in users open their own profile.
        if (position == 0) {
            if (instagram.getAnonymous()) {
                LoginDialog.showLoginDialog((ResultListener) getActivity(), 9, getActivity().getString(R.string.login_instagram), "");
            } else {
                Intent intent = UserProfileActivity.profileIntentByName(instagram.getUser().getUserName());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else {
            // the user section header occupies position 0
            final String feedType = (String) menuAdapter.getItem(position - 1);
            // Empty entries do nothing. The three account feeds need a login, and the dialog then
            // uses the row as its request code, so row 3 asks with code 3. Entries that match no
            // case are treated as feed types.
            if (!StringUtils.isEmpty(feedType)) {
                if (feedType.equals(FeedType.MY_FEED.getValue())
                        || feedType.equals(FeedType.MY_LIKES.getValue())
                        || feedType.equals(FeedType.MY_PHOTOS.getValue())) {
                    if (instagram.getAnonymous()) {
                        LoginDialog.showLoginDialog((ResultListener) getActivity(), position, getActivity().getString(R.string.login_instagram), "");
                    } else {
                        openFeed(feedType);
                    }
                } else if (HomeMenuAdapter.isTag(feedType)) {
                    // The leading character is dropped before the rest is used as the tag name;
                    // the user branch below does the same for the user name.
                    openTagPhotos(feedType.substring(1));
                } else if (HomeMenuAdapter.isUser(feedType)) {
                    openUserProfile(feedType.substring(1));
                } else if (feedType.equals(FeedType.CAMERA.getValue())) {
                    openCamera();
                } else if (feedType.equals(FeedType.COLLAGE.getValue())) {
                    openCollage();
                } else {
                    openFeed(feedType);
                }
            }
        }

    }

    /**
     * Required by the implemented scroll and header-click interfaces; these callbacks
     * intentionally do nothing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

}
