/*
 * Exercises the tabbed home and the screens reached from it as logged-in users see them, against
 * the shared test server: profiles, the photo pager, accounts, insights, mentions and coin offers.
 * Before each test, freshAccounts clears the static singletons of the client libraries and sets up
 * the session and user stores again for the new application. After each test, settle waits until
 * the API client has no call running, so no answer lands in a later test. logIn replays the login
 * screen's WebView callback and waits for the home's loads. Helpers such as loaded, openFirstPhoto
 * and swipeTo then reach fragments and pages, and likers asks the server directly to check
 * results.
 */
package com.prilanor.padgram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.viewpager.PullToRefreshViewPager;

import com.prilanor.instagramPrivateApi.Module.entity.Media;
import com.prilanor.instagramPrivateApi.Module.entity.User;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFeeds;
import com.prilanor.instagramPrivateApi.Module.response.ResponseFriendship;
import com.prilanor.instagramPrivateApi.Module.response.ResponseLikes;
import com.prilanor.instagramPrivateApi.api.InstagramApi2;
import com.prilanor.instagramPrivateApi.api.InstagramApi2Test;
import com.prilanor.instagramPrivateApi.api.SessionManager;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.MediaPagerAdapter;
import com.prilanor.padgram.ext.UserInfoStore;
import com.prilanor.padgram.fragment.FeedFragment;
import com.prilanor.padgram.fragment.GridPhotoFragment;
import com.prilanor.padgram.fragment.MediaFeedFragment2;
import com.prilanor.padgram.fragment.MediaGridFragment2;
import com.prilanor.padgram.fragment.MediaListFragment;
import com.prilanor.padgram.fragment.MyFeedFragment;
import com.prilanor.padgram.fragment.ProfileFragment;
import com.prilanor.padgram.fragment.SearchFragment;
import com.prilanor.padgram.model.AdTaskManager;
import com.prilanor.padgram.model.TaskItem;
import com.prilanor.padgram.service.AnalysisFollowService;
import com.prilanor.padgram.ui.WhoView.BasicInfoActivity;
import com.prilanor.padgram.util.AppConfig;
import com.tornedex.getxapi.GetxManager;
import com.tornedex.getxapi.SettingsManager;
import com.tornedex.getxapi.TaskRecordStore;
import com.tornedex.getxuicomponent.helper.UserHelper;
import com.tornedex.getxuicomponent.helper.UserManager;
import com.tornedex.instatracklib.sync.InstaSyncManager;

import java.time.Duration;
import java.util.List;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.SharedServer;

/**
 * The gen B screens as a user reaches them, on the real PadgramApplication and the stand-in
 * server (seed: anna follows ben, cara and dan; ben follows anna and dan; 10 items a page).
 */
@RunWith(RobolectricTestRunner.class)
public class LoggedInScreensTest {

    /**
     * Runs once for the class; the returned address is dropped, so only the call's effect on the
     * shared server matters, and it happens before any test connects.
     */
    @BeforeClass
    public static void startServer() {
        SharedServer.url();
    }

    @Before
    public void freshAccounts() {
        // the clients' singletons outlive a test's application: each test starts logged out
        for (Class<?> c : new Class<?>[]{SessionManager.class, InstagramApi2.class, UserInfoStore.class,
                UserManager.class, SettingsManager.class, GetxManager.class, TaskRecordStore.class, InstaSyncManager.class}) {
            // Each listed class keeps its singleton in a static field named instance, and nulling
            // it keeps objects bound to the previous test's application from being reused.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // and so do the receivers of earlier tests' screens: an old profile would sync on a login
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Statically kept user state and task lists are cleared too; a null UserHelper.tasks is
        // what the coin test later waits to see filled.
        ReflectionHelpers.setStaticField(UserHelper.class, "currentUser", null);
        ReflectionHelpers.setStaticField(UserHelper.class, "tasks", null);
        Application app = RuntimeEnvironment.getApplication();
        // These run after the nulling, so the session and user stores are built on this test's
        // application.
        SessionManager.init(app);
        UserInfoStore.initialize(app);
    }

    @After
    public void settle() throws InterruptedException {
        // what the test's screens still load is answered before the next test's application starts
        InstagramApi2 api = ReflectionHelpers.getStaticField(InstagramApi2.class, "instance");
        // Null means nothing in the test touched the client, so there is nothing to wait for.
        if (api != null) HomeActivityTest.await(() -> api.getRunningCallCount() == 0);
    }

    /** Logs in on the login screen as the user would and follows it to the screen it opens. */
    static TabActivity logIn(String name) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView web = (WebView) login.findViewById(R.id.wv_login);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "login://login?username=" + name + "&password=" + name + "-pass"));
        // Login completes asynchronously. The screen finishes itself once it is done, and the
        // intent it started is then the home.
        HomeActivityTest.await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        TabActivity home = Robolectric.buildActivity(TabActivity.class, next).setup().get();
        // the home's loads and the follower sync end here, so none of their answers comes in a later test
        HomeActivityTest.await(() -> InstagramApi2.getInstance().getRunningCallCount() == 0);
        return home;
    }

    /**
     * Returns the first fragment of the type in this manager, or null. Nested fragments are
     * searched through their parent's child manager, as callers do.
     */
    static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The list of a tab once its first page has come. */
    static <T extends MediaListFragment<?>> T loaded(FragmentManager fm, Class<T> type) throws InterruptedException {
        // Waits until the fragment exists and its first page has arrived, so an empty list would
        // time out.
        HomeActivityTest.await(() -> find(fm, type) != null && find(fm, type).getItems().size() > 0);
        return find(fm, type);
    }

    static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loginOpensTheHomeOnTheUsersProfile() throws Exception {
        TabActivity home = logIn("anna");
        ProfileFragment profile = find(home.getSupportFragmentManager(), ProfileFragment.class);
        View view = profile.getView();
        assertEquals("anna", text(view, R.id.tv_title));
        // The three counts are joined in the order posts, followers, following.
        assertEquals("6 3 3", text(view, R.id.post_count) + " " + text(view, R.id.followers_count)
                + " " + text(view, R.id.following_count));
        MediaGridFragment2 photos = loaded(profile.getChildFragmentManager(), MediaGridFragment2.class);
        assertEquals(6, photos.getItems().size());
        // Index 5 is the last of the six posts.
        assertEquals("anna", ((Media) photos.getItems().get(5)).user.userName);
    }

    @Test
    public void profileShowsTheUsersPostsAndFollows() throws Exception {
        logIn("ben");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                UserProfileActivity.profileIntentByName("cara")).setup().get();
        MediaFeedFragment2 posts = loaded(profile.getSupportFragmentManager(), MediaFeedFragment2.class);
        assertEquals(7, posts.getItems().size());
        assertEquals("cara", ((Media) posts.getItems().get(0)).user.userName);

        Button follow = (Button) profile.findViewById(R.id.btn_follow);
        // The button shows the follow label only once the relationship is known, so waiting for it
        // keeps the tap from landing before the profile has loaded.
        HomeActivityTest.await(() -> follow.getText().toString().equals(profile.getString(R.string.relation_follow)));
        follow.performClick();
        HomeActivityTest.await(() -> follow.getText().toString().equals(profile.getString(R.string.relation_following)));
        InstagramApi2Test.Answer<ResponseFriendship> friendship = new InstagramApi2Test.Answer<>();
        // getFriendship asks the server directly, with await blocking on the callback, to confirm
        // that the follow was stored and not only shown.
        InstagramApi2.getInstance().getFriendship("1003", friendship);
        assertTrue(friendship.await().following);
    }

    @Test
    public void aProfileTurnedWhileItLoadsOrFollowsShowsTheAnswer() throws Exception {
        logIn("cara");
        // the screen turns before its search for dan is answered
        ActivityController<UserProfileActivity> profile = Robolectric.buildActivity(UserProfileActivity.class,
                UserProfileActivity.profileIntentByName("dan")).create();
        // create() alone, then recreate, turns the screen while its first lookup is still out. The
        // bio appearing shows that the answer reached the new instance.
        profile.recreate();
        HomeActivityTest.await(() -> ((TextView) profile.get().findViewById(R.id.tv_user_bio)).getText().length() > 0);
        // and again before its follow is answered
        profile.get().findViewById(R.id.btn_follow).performClick();
        // The screen is turned again right after the follow tap, and the button is then looked up
        // in the new activity's views.
        profile.recreate();
        Button follow = (Button) profile.get().findViewById(R.id.btn_follow);
        HomeActivityTest.await(() -> follow.getText().toString().equals(profile.get().getString(R.string.relation_following)));
        // a second tap takes it back, so the seed stays as the other tests read it
        follow.performClick();
        HomeActivityTest.await(() -> follow.getText().toString().equals(profile.get().getString(R.string.relation_follow)));
    }

    @Test
    public void aPhotoPagerTurnedWhileItsNextPageLoadsShowsItAndLoadsOn() throws Exception {
        TabActivity home = logIn("anna");
        MediaGridFragment2 grid = loaded(find(home.getSupportFragmentManager(), MyFeedFragment.class)
                .getChildFragmentManager(), MediaGridFragment2.class);
        grid.getListView().findViewById(R.id.iv_photo).performClick();
        ActivityController<PhotoDetailActivity> pager = Robolectric.buildActivity(PhotoDetailActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup();
        // swipeTo(…, 7) stops at index 6, so the setCurrentItem(7) that follows shows the 8th
        // photo.
        swipeTo(((PullToRefreshViewPager) pager.get().findViewById(R.id.photo_detail_pager)).getRefreshableView(), 7);
        // the 8th photo asks for the next page, and the screen turns before it comes
        ((PullToRefreshViewPager) pager.get().findViewById(R.id.photo_detail_pager)).getRefreshableView().setCurrentItem(7);
        pager.recreate();
        ViewPager pages = ((PullToRefreshViewPager) pager.get().findViewById(R.id.photo_detail_pager)).getRefreshableView();
        // After the turn, the pager still reaches 20, which is two pages of 10.
        HomeActivityTest.await(() -> pages.getAdapter().getCount() == 20);
        // and near its end the turned screen asks for the last 5
        swipeTo(pages, 18);
        // swipeTo(pages, 18) stops at index 17, near the end of 20, and the last 5 then take the
        // count to 25.
        HomeActivityTest.await(() -> pages.getAdapter().getCount() == 25);
    }

    @Test
    public void aHomeTurnedWhileItsFeedReloadsShowsIt() throws Exception {
        logIn("anna");
        // A second home is built with no intent, alongside the one logIn opened.
        ActivityController<TabActivity> home = Robolectric.buildActivity(TabActivity.class).setup();
        loaded(find(home.get().getSupportFragmentManager(), MyFeedFragment.class).getChildFragmentManager(),
                MediaGridFragment2.class).reload();
        // the home turns before the feed comes again
        home.recreate();
        // 10 is one full page, so the reloaded feed shows in full after the turn instead of
        // staying empty.
        assertEquals(10, loaded(find(home.get().getSupportFragmentManager(), MyFeedFragment.class)
                .getChildFragmentManager(), MediaGridFragment2.class).getItems().size());
    }

    @Test
    public void photoPagerPagesThroughTheFeedAndLikesAndUnlikes() throws Exception {
        TabActivity home = logIn("anna");
        MyFeedFragment feedTab = find(home.getSupportFragmentManager(), MyFeedFragment.class);
        MediaGridFragment2 grid = loaded(feedTab.getChildFragmentManager(), MediaGridFragment2.class);
        assertEquals(10, grid.getItems().size());

        ViewPager pages = openFirstPhoto(home, grid);
        // swiping to the last photo loaded asks for the next page of the feed
        swipeTo(pages, 10);
        // swipeTo(pages, 10) ends on index 9, the last of the first 10 photos, and the second page
        // then takes the count to 20.
        HomeActivityTest.await(() -> pages.getAdapter().getCount() == 20);

        // the 9th photo (cara's, seen by no one yet) is liked from its page
        pages.setCurrentItem(8);
        // Index 8 is the 9th photo; the idle lets the adapter create its current fragment.
        shadowOf(Looper.getMainLooper()).idle();
        FeedFragment page = (FeedFragment) ((MediaPagerAdapter) pages.getAdapter()).getCurrentFragment();
        Media media = (Media) page.getArguments().getSerializable("com.prilanor.padgram.extra.MEDIAFEED_ITEM");
        // likers returns "" when no one has liked the photo.
        assertEquals("", likers(media.pk));
        page.getView().findViewById(R.id.iv_like).performClick();
        // media is the page's own argument object, so the await checks that the page updated its
        // item as well as the server.
        HomeActivityTest.await(() -> likers(media.pk).contains("anna") && media.hasLiked);
        // and unliked again on the same page
        page.getView().findViewById(R.id.iv_like).performClick();
        HomeActivityTest.await(() -> likers(media.pk).isEmpty());
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void theTabletPhotoPageLikesAndUnlikes() throws Exception {
        try {
            TabActivity home = logIn("anna");
            MediaGridFragment2 grid = loaded(find(home.getSupportFragmentManager(), MyFeedFragment.class)
                    .getChildFragmentManager(), MediaGridFragment2.class);
            // With the sw720dp-land qualifier, the pager's pages are GridPhotoFragment instead of
            // FeedFragment.
            ViewPager pages = openFirstPhoto(home, grid);
            // swipeTo(pages, 9) stops on index 8, the 9th photo.
            swipeTo(pages, 9);
            GridPhotoFragment page = (GridPhotoFragment) ((MediaPagerAdapter) pages.getAdapter()).getCurrentFragment();
            Media media = (Media) page.getArguments().getSerializable("com.prilanor.padgram.extra.MEDIAFEED_ITEM");
            assertEquals("", likers(media.pk));
            // each tap on the menu's heart reaches the server as the page shows it
            page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_like));
            HomeActivityTest.await(() -> likers(media.pk).contains("anna") && media.hasLiked);
            page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_like));
            HomeActivityTest.await(() -> likers(media.pk).isEmpty());
        } finally {
            // AppConfig.isTablet is static and outlives the test, so it is set back to false here
            // even when an assertion fails.
            AppConfig.isTablet = false;
        }
    }

    @Test
    public void aVideoDownloadedFromTheFeedGridIsQueued() throws Exception {
        TabActivity home = logIn("anna");
        MediaGridFragment2 grid = loaded(find(home.getSupportFragmentManager(), MyFeedFragment.class)
                .getChildFragmentManager(), MediaGridFragment2.class);
        InstagramApi2Test.Answer<ResponseFeeds> dans = new InstagramApi2Test.Answer<>();
        // The video comes from a feed fetched directly from the server; the loop keeps the last
        // item with mediaType 2, and video stays null if there is none.
        InstagramApi2.getInstance().getUserFeed("1004", null, dans);
        Media video = null;
        for (Media media : dans.await().items) if (media.mediaType == 2) video = media;
        // no other test's download in the process-wide task list
        AdTaskManager.getInstance().clearSelected();
        // A plain ImageView stands in as the tapped view.
        grid.onDownloadClick(new ImageView(home), video);
        // past the disclaimer, this once
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast(home.getString(R.string.smart_download_add)));
        List<TaskItem> tasks = AdTaskManager.getInstance().getSelectedItems();
        // The newest task is last in the list, and its subtitle must hold the video's
        // high-resolution URL.
        assertEquals(video.getHighResolutionVideo().url, tasks.get(tasks.size() - 1).subtitle);
    }

    @Test
    public void aHiddenUsersPostsLeaveTheFeedAndThePager() throws Exception {
        TabActivity home = logIn("anna");
        MediaGridFragment2 grid = loaded(find(home.getSupportFragmentManager(), MyFeedFragment.class)
                .getChildFragmentManager(), MediaGridFragment2.class);
        ViewPager pages = openFirstPhoto(home, grid);
        // cara is hidden on her profile while the pager is open
        UserProfileActivity cara = Robolectric.buildActivity(UserProfileActivity.class,
                UserProfileActivity.profileIntentByName("cara")).setup().get();
        // The hide is done only once the profile's feed has loaded.
        loaded(cara.getSupportFragmentManager(), MediaFeedFragment2.class);
        // hiding takes the profile's detail, which comes with the bio
        HomeActivityTest.await(() -> ((TextView) cara.findViewById(R.id.tv_user_bio)).getText().length() > 0);
        shadowOf(cara).clickMenuItem(R.id.menu_hideuser);

        // the next page comes in, and the 10 + 10 photos lose cara's 5 + 2
        swipeTo(pages, 10);
        // The 10 + 10 = 20 photos less cara's 5 + 2 = 7 leaves 13, and each of those 13 pages is
        // checked.
        HomeActivityTest.await(() -> pages.getAdapter().getCount() == 13);
        for (int i = 0; i < 13; i++) {
            Fragment page = ((MediaPagerAdapter) pages.getAdapter()).getItem(i);
            Media media = (Media) page.getArguments().getSerializable("com.prilanor.padgram.extra.MEDIAFEED_ITEM");
            assertNotEquals("cara", media.user.userName);
        }
        // a new feed tab shows none of hers either
        home = Robolectric.buildActivity(TabActivity.class).setup().get();
        // A home built after the hide loads its feed fresh, and cara's posts are left out there
        // too.
        grid = loaded(find(home.getSupportFragmentManager(), MyFeedFragment.class).getChildFragmentManager(),
                MediaGridFragment2.class);
        for (Object media : grid.getItems()) assertNotEquals("cara", ((Media) media).user.userName);
    }

    @Test
    public void aPhotosLocationOpensOnTheAmazonMapUnderItsName() throws Exception {
        TabActivity home = logIn("anna");
        MediaGridFragment2 grid = loaded(find(home.getSupportFragmentManager(), MyFeedFragment.class)
                .getChildFragmentManager(), MediaGridFragment2.class);
        Media first = (Media) grid.getItems().get(0);
        PhotoLocationAmazonActivity map = Robolectric.buildActivity(PhotoLocationAmazonActivity.class,
                PhotoLocationAmazonActivity.createIntent(first.location)).setup().get();
        // The map screen's action bar takes the location's name as its title.
        assertEquals("Lake Bled", map.getActionBar().getTitle());
    }

    @Test
    public void theSearchTabOpensOnTheTabLastSearched() throws Exception {
        ViewPager tabs = searchTab(logIn("anna"));
        // The first time, the search pager opens on its first tab.
        assertEquals(0, tabs.getCurrentItem());
        ((TabLayout) ((View) tabs.getParent()).findViewById(R.id.search_indicator)).getTabAt(1).select();
        // Selecting the second tab is remembered, so a home built afterwards opens search on index
        // 1.
        assertEquals(1, searchTab(Robolectric.buildActivity(TabActivity.class).setup().get()).getCurrentItem());
    }

    /** The Tags / Users pager of the home's search tab. */
    static ViewPager searchTab(TabActivity home) {
        ((ViewPager) home.findViewById(R.id.tab_viewPager)).setCurrentItem(2);
        // Index 2 of the home's pager is the search tab; the idle lets its fragment attach before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewPager) find(home.getSupportFragmentManager(), SearchFragment.class).getView().findViewById(R.id.search_pager);
    }

    /** Opens the grid's first photo in the detail pager. */
    static ViewPager openFirstPhoto(TabActivity home, MediaGridFragment2 grid) {
        // findViewById returns the first iv_photo in the grid's view tree, and its click starts
        // the detail screen for a result.
        grid.getListView().findViewById(R.id.iv_photo).performClick();
        Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
        PhotoDetailActivity pager = Robolectric.buildActivity(PhotoDetailActivity.class, detail).setup().get();
        return ((PullToRefreshViewPager) pager.findViewById(R.id.photo_detail_pager)).getRefreshableView();
    }

    /** Swipes page by page from the first photo to the n-th. */
    static void swipeTo(ViewPager pages, int n) {
        // Starts at 1 and stops at n − 1, so the pager ends on the n-th photo. Idling after each
        // step lets each page change's work run in turn, as a user's swipes would, and an n of 1
        // or less does nothing.
        for (int i = 1; i < n; i++) {
            pages.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String likers(String mediaId) {
        // The callback call is made blocking through Answer.await. InterruptedException is
        // rethrown as AssertionError because likers runs inside BooleanSupplier lambdas, which
        // cannot throw checked exceptions.
        InstagramApi2Test.Answer<ResponseLikes> answer = new InstagramApi2Test.Answer<>();
        InstagramApi2.getInstance().getMediaLikers(mediaId, answer);
        StringBuilder names = new StringBuilder();
        try {
            // Each name is followed by a space, so "" means no likers and contains("anna") tests
            // membership.
            for (User u : answer.await().users) names.append(u.userName).append(' ');
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return names.toString();
    }

    /** The accounts page as the profile tab's title opens it. */
    static AccountActivity accounts(TabActivity home) {
        // Tapping the profile tab's title starts the accounts page, which is built here from that
        // intent.
        find(home.getSupportFragmentManager(), ProfileFragment.class).getView().findViewById(R.id.tv_title).performClick();
        return Robolectric.buildActivity(AccountActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Taps the account's row, then the confirm button of the dialog it opens, if any. */
    static void tapAccount(AccountActivity page, String name) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_accountList);
        // Only laid-out rows are searched, and every row with the name is clicked; with no match,
        // nothing is clicked and no error is raised.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_username).equals(name)) list.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        // The latest dialog is a SweetAlert dialog, so its confirm button is found by that
        // library's id.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void accountsAreAddedSwitchedDeletedAndAllLoggedOut() throws Exception {
        TabActivity first = logIn("anna");
        AccountActivity page = accounts(first);
        page.findViewById(R.id.rl_addAccount).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        TabActivity home = logIn("ben");
        View profile = find(home.getSupportFragmentManager(), ProfileFragment.class).getView();
        assertEquals("ben", text(profile, R.id.tv_title));

        page = accounts(home);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_accountList);
        assertEquals(2, list.getAdapter().getItemCount());
        tapAccount(page, "anna");
        // The profile view captured above belongs to the second home and changes to anna after the
        // switch.
        HomeActivityTest.await(() -> text(profile, R.id.tv_title).equals("anna"));

        // edit mode: deleting ben disconnects him from the coin service
        shadowOf(page).clickMenuItem(R.id.menu_edit_account);
        tapAccount(page, "ben");
        confirm();
        HomeActivityTest.await(() -> list.getAdapter().getItemCount() == 1);

        // Logging out of every account starts the login screen and finishes both homes and the
        // accounts page.
        page.findViewById(R.id.rl_logout_all).performClick();
        confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing() && home.isFinishing() && page.isFinishing());
    }

    @Test
    public void insightsCountTheFollowersSyncedAtLogin() throws Exception {
        logIn("ben");
        SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("DATA", 0);
        // set 3 s after the sync's last answer, or by UserInfoLoader's check a minute after login
        for (int i = 0; i < 700 && !data.getBoolean("loadData", false); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        BasicInfoActivity info = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) info.findViewById(R.id.change_Rv);
        StringBuilder counts = new StringBuilder();
        // Reads the first three rows, with a hidden count shown as "-". Only cara follows ben
        // without a follow back, anna follows back, and dan is followed without following back, so
        // each count is 1.
        for (int i = 0; i < 3; i++) {
            View count = rows.getChildAt(i).findViewById(R.id.count_Tv);
            counts.append(count.isShown() ? ((TextView) count).getText() : "-").append(' ');
        }
        // fans, mutual, non-followers: ben follows anna and dan, anna and cara follow him
        assertEquals("1 1 1 ", counts.toString());
    }

    /** Robolectric only records the starts of a service: they are run in order, as Android would. */
    static void runStarts(ServiceController<?> service) {
        // Each recorded start intent is taken once, in order, until none is left; startCommand(0,
        // 0) passes no flags and a start id of 0.
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            service.withIntent(start).startCommand(0, 0);
        }
    }

    /** The names the @mention popup of a comment box lists. */
    static String suggestions() {
        // A null popup gives ""; otherwise each listed name is followed by a space.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StringBuilder names = new StringBuilder();
        for (int i = 0; popup != null && i < ((ListView) popup.getContentView()).getCount(); i++) {
            names.append(((User) ((ListView) popup.getContentView()).getItemAtPosition(i)).userName).append(' ');
        }
        return names.toString();
    }

    @Test
    public void mentionsSuggestTheFollowersRefreshedAtLogin() throws Exception {
        TabActivity home = logIn("anna");
        ServiceController<AnalysisFollowService> service = Robolectric.buildService(AnalysisFollowService.class).create();
        // The service is created directly, and runStarts feeds it the starts the app has recorded,
        // since Robolectric only records them.
        runStarts(service);
        // anna's followers (ben, cara, dan) are in once the refresh has run to its end
        SharedPreferences prefs = home.getSharedPreferences(home.getPackageName(), 0);
        // The stored last-update time marks the refresh as finished.
        HomeActivityTest.await(() -> prefs.contains(AnalysisFollowService.LAST_UPDATE_TIME_KEY));
        // the home opened again refreshes with no update due: it fetches the first page once more
        Robolectric.buildActivity(TabActivity.class, home.getIntent()).setup();
        // The reopened home's service start is run as well, and the await lasts until its fetches
        // are answered.
        runStarts(service);
        HomeActivityTest.await(() -> InstagramApi2.getInstance().getRunningCallCount() == 0);
        MediaGridFragment2 grid = loaded(find(home.getSupportFragmentManager(), MyFeedFragment.class).getChildFragmentManager(), MediaGridFragment2.class);
        grid.getListView().findViewById(R.id.iv_photo).performClick();
        PhotoDetailActivity pager = Robolectric.buildActivity(PhotoDetailActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        ViewPager pages = ((PullToRefreshViewPager) pager.findViewById(R.id.photo_detail_pager)).getRefreshableView();
        FeedFragment page = (FeedFragment) ((MediaPagerAdapter) pages.getAdapter()).getCurrentFragment();

        ((EditText) page.getView().findViewById(R.id.et_comment)).setText("@");
        // Typing "@" leads to another recorded start, which runStarts delivers before the popup is
        // read.
        runStarts(service);
        // each follower is stored, and listed, once
        HomeActivityTest.await(() -> !suggestions().isEmpty());
        // Each follower appears once in the list, and in this order.
        assertEquals("@dan @cara @ben ", suggestions());
        // text with no mention closes the list
        ((EditText) page.getView().findViewById(R.id.et_comment)).setText("thanks");
        // Text with no mention closes the popup instead of removing it, so the latest popup is
        // still there to check.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void coinSettingsComeAtTheStartAndTasksAtLogin() throws Exception {
        // the settings the start asked for offer the official account on the login page
        HomeActivityTest.await(() -> SettingsManager.getInstance(RuntimeEnvironment.getApplication()).getSettings().configLogin != null);
        // Page loads are not run here, so onPageFinished is called by hand with the page's URL;
        // with configLogin set, it shows the tip.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView web = (WebView) login.findViewById(R.id.wv_login);
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_tip).getVisibility());

        TabActivity home = logIn("ben");
        find(home.getSupportFragmentManager(), ProfileFragment.class).getView().findViewById(R.id.get_followers).performClick();
        // The get-followers button starts a store link for the app named in the settings.
        assertEquals("market://details?id=com.example.notes", shadowOf(home).getNextStartedActivity().getDataString());
        // freshAccounts left UserHelper.tasks null, so a non-null value means this login's tasks
        // have arrived.
        HomeActivityTest.await(() -> UserHelper.tasks != null);
        BigOfferActivity offers = Robolectric.buildActivity(BigOfferActivity.class).setup().get();
        // The offers screen lists both tasks that came with the login.
        assertEquals(2, ((RecyclerView) offers.findViewById(R.id.recycler_big_offer)).getAdapter().getItemCount());
    }
}
