/*
 * Drives the launcher and the sliding-menu home screen through Robolectric, one user action at a
 * time, against the shared test server. Static helpers turn each action into calls. start follows
 * the welcome screen's next intent to the home, shown and photos read the visible grid, and
 * tapMenu and badge work through the menu's ListView. loginDialog, submitLogin and logIn replay
 * the browser login. await is the one timing primitive: it pumps the main looper until a condition
 * holds, so every wait for a network answer goes through it. The shared client is cleared before
 * each test, and tests that change server data undo it before they end.
 */
package com.prilanor.padgram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.prilanor.padgram.R;
import com.prilanor.padgram.ext.PadgramApplication;
import com.prilanor.padgram.feed.PhotoGridFragment;
import com.prilanor.padgram.service.CountUpdateService;
import com.prilanor.padgram.util.AppSettings;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pritera.Instagram;
import org.pritera.entity.users.feed.MediaFeedData;
import org.pritera.model.Relationship;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.SharedServer;

/**
 * The start and the gen A home screen as a user drives them, on the real PadgramApplication and
 * the stand-in server: the grids of the channels, the side menu, login, accounts and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Runs once for the class; the address url() returns is dropped, so only the call's effect on
     * the shared server matters, and it happens before any test opens a connection.
     */
    @BeforeClass
    public static void startServer() {
        SharedServer.url();
    }

    @Before
    public void freshClient() {
        // the shared client outlives a test's application; each test starts anonymous
        ReflectionHelpers.setStaticField(Instagram.class, "instagramClient", null);
    }

    /**
     * Polls while pumping the main looper: at most 1000 rounds, each idling queued main-thread
     * work and then sleeping 10 ms of real time so background network threads can answer. That
     * bounds the wait at roughly 10 seconds plus the work itself. The final idle runs anything the
     * last answer posted before the last check, and a condition that still fails ends the test
     * with "timed out". Conditions are lambdas, so they cannot throw checked exceptions.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Starts the program at its launcher and follows it to the home screen. */
    static HomeActivity start() throws InterruptedException {
        // setup() runs create, start and resume; by then the welcome screen has recorded the
        // intent it started, which is what Android would deliver next.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // Building the home from that same intent keeps whatever extras the welcome screen put in
        // it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Returns only once the first page has arrived, so every test begins on a filled grid.
        awaitGrid(home);
        return home;
    }

    /** The grid of the channel on show. */
    static PhotoGridFragment shown(HomeActivity home) {
        // Several grids can sit in the fragment manager at once; the first one that is not hidden
        // is taken, and null means no grid is showing yet.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhotoGridFragment && !f.isHidden()) return (PhotoGridFragment) f;
        }
        return null;
    }

    static List<MediaFeedData> photos(HomeActivity home) {
        // Reads the adapter rather than the laid-out rows, so photos off screen count too. It
        // throws if no grid is shown, which is why callers wait with awaitGrid first.
        ListAdapter adapter = shown(home).getGridView().getAdapter();
        List<MediaFeedData> photos = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) photos.add((MediaFeedData) adapter.getItem(i));
        return photos;
    }

    static void awaitGrid(HomeActivity home) throws InterruptedException {
        // shown(home) is evaluated again at each step because the visible fragment can change
        // between polls. The grid counts as ready when its view exists, its loader has no page in
        // flight, and its adapter holds at least one photo, so an empty channel would time out
        // here.
        await(() -> shown(home) != null && shown(home).getGridView() != null
                && !shown(home).getLoader().isLoadingMore() && shown(home).getGridView().getAdapter().getCount() > 0);
    }

    static ListView menu(HomeActivity home) {
        // toggle flips the menu, so it is called only while the menu is closed, and calling menu
        // twice keeps it open. The plain ListView inside the sticky-header list is returned
        // because row and the click helpers work on its adapter positions.
        if (!home.getSlidingMenu().isMenuShowing()) home.toggle();
        return ((StickyListHeadersListView) home.findViewById(R.id.home_menu_list)).getWrappedList();
    }

    /** The position of a channel's menu row ("" for the user header at position 0). */
    static int row(ListView list, String channel) {
        // Channel rows are found by equality with their string item. An empty channel returns
        // position 0 on the first pass without looking at the item, and an unknown key fails the
        // test instead of returning -1.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (channel.equals(list.getAdapter().getItem(p)) || (channel.isEmpty() && p == 0)) return p;
        }
        throw new AssertionError("no menu row " + channel);
    }

    /** Taps the menu row of a channel. */
    static void tapMenu(HomeActivity home, String channel) {
        ListView list = menu(home);
        int p = row(list, channel);
        // performItemClick needs a row view, so one is made from the adapter for position p, and p
        // serves as both position and id. The idle then lets the click's posted work, such as
        // closing the menu and swapping the grid, run.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The new-post count a subscription's menu row shows. */
    static String badge(HomeActivity home, String channel) {
        ListView list = menu(home);
        // The row is built fresh from the adapter, so the badge reflects the adapter's current
        // data even when that row is not laid out.
        View view = list.getAdapter().getView(row(list, channel), null, list);
        return ((TextView) view.findViewById(R.id.tv_noti_count)).getText().toString();
    }

    static String header(HomeActivity home) {
        // Takes the first laid-out child, which is the user header while the menu list is at its
        // top; the result reads "username / full name".
        View header = menu(home).getChildAt(0);
        return ((TextView) header.findViewById(R.id.tv_username)).getText() + " / "
                + ((TextView) header.findViewById(R.id.tv_fullname)).getText();
    }

    /**
     * Depth-first pre-order search that includes root itself. Only ViewGroup children are
     * descended into, and the first view of the requested type wins, or null if there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Dialog loginDialog(HomeActivity home) {
        // Null while no login dialog fragment is attached, which logIn takes as the sign that
        // login has completed.
        DialogFragment login = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("login_dialog");
        return login == null ? null : login.getDialog();
    }

    /**
     * Does what the login dialog's browser does: the user fills in the authorize page's form and
     * sends it; a redirect goes back to the dialog's WebView as the next page to load. Returns the
     * page the server answered with, or null after a redirect.
     */
    static String submitLogin(Dialog dialog, String username, String password) throws Exception {
        WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
        // The form is posted to whatever URL the dialog's WebView last loaded, which is the
        // authorize page.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302 and its Location header reach this code.
        // Following them here would hide the callback URL the app has to see.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The body is written without URL encoding, so callers pass names and passwords made
            // only of letters, digits and '-'.
            out.write(("username=" + username + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() == 302) {
            // Handing Location to the WebViewClient is how the dialog's browser would meet the
            // redirect, so the app's own callback handling completes the login.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
            return null;
        }
        // A non-redirect answer is returned as text; the wrong-password test reads the server's
        // error message this way.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void logIn(HomeActivity home, String name) throws Exception {
        // The password follows the seed's pattern of the name plus "-pass". A null page asserts
        // that the server redirected, meaning it accepted the login.
        assertNull(submitLogin(loginDialog(home), name, name + "-pass"));
        // Both conditions are awaited: the client must be non-anonymous and the dialog fragment
        // gone, so later menu taps do not land on the dialog.
        await(() -> !Instagram.getSharedInstagram(home).getAnonymous() && loginDialog(home) == null);
    }

    static void clickMenuItem(HomeActivity home, int id) {
        // Robolectric delivers the options item to the activity, and idling runs what its handler
        // posts.
        shadowOf(home).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheLogoThenThePopularGrid() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(welcome.findViewById(R.id.iv_logo).isShown());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        awaitGrid(home);
        assertEquals("Popular", home.getSupportActionBar().getTitle());
        // 25 is the size of Popular's first page on the seed, and 2001 is the id of its first
        // item.
        assertEquals(25, photos(home).size());
        assertEquals("2001", photos(home).get(0).getId());
    }

    @Test
    public void aCategoryInTheMenuShowsItsPhotos() throws Exception {
        HomeActivity home = start();
        tapMenu(home, "pets");
        awaitGrid(home);

        assertEquals("Pets", home.getSupportActionBar().getTitle());
        assertEquals(3, photos(home).size());
        for (MediaFeedData photo : photos(home)) assertTrue(photo.getCaption().getText().contains("#pets"));
        // Choosing a channel also closes the side menu.
        assertFalse(home.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void refreshShowsWhatChangedOnTheServer() throws Exception {
        HomeActivity home = start();
        // The like is made directly on the server with another user's token, bypassing the app's
        // client, so only a refresh can bring it into the grid.
        String url = SharedServer.url() + "/ig1/v1/media/2009/likes?access_token=1002.standin.ben";
        assertEquals(200, request("POST", url));
        // The finally block deletes the like even when an assertion fails, so photo 2009 is back
        // at 0 likes for later tests that read the seed.
        try {
            // The grid still holds the photo as loaded at start, so its count is 0 until the
            // refresh.
            assertEquals(0, find(photos(home), "2009").getLikes().getCount());
            clickMenuItem(home, R.id.menu_refresh);
            await(() -> find(photos(home), "2009").getLikes().getCount() == 1);
        } finally {
            request("DELETE", url);
        }
    }

    @Test
    public void loginShowsTheUserInTheMenuAndHerFeedsShowHerData() throws Exception {
        HomeActivity home = start();
        // Position 0 is the user header; while anonymous, tapping it opens the login dialog that
        // logIn fills in.
        tapMenu(home, "");
        logIn(home, "anna");
        assertEquals("Logged in as anna", ShadowToast.getTextOfLatestToast());
        assertEquals("anna / Anna Berg", header(home));

        tapMenu(home, "myphotos");
        awaitGrid(home);
        assertEquals("My photos", home.getSupportActionBar().getTitle());
        // anna's seed has six posts, all her own; her feed's first page holds 20, and the scroll
        // test shows 5 more follow.
        assertEquals(6, photos(home).size());
        for (MediaFeedData photo : photos(home)) assertEquals("anna", photo.getUser().getUserName());

        tapMenu(home, "mylikes");
        awaitGrid(home);
        for (MediaFeedData photo : photos(home)) assertTrue(photo.isUserHasLiked());

        tapMenu(home, "myfeed");
        awaitGrid(home);
        assertEquals(20, photos(home).size());
        assertEquals("My feed", home.getSupportActionBar().getTitle());
    }

    @Test
    public void logoutGoesBackToPopularAndTheNextLoginShowsItsOwnChannels() throws Exception {
        HomeActivity home = start();
        tapMenu(home, "");
        logIn(home, "anna");
        tapMenu(home, "mylikes");
        awaitGrid(home);

        clickMenuItem(home, R.id.menu_logout);
        // Logout asks for confirmation first. The positive button confirms, and idling runs the
        // logout before the anonymous state is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Instagram.getSharedInstagram(home).getAnonymous());
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        assertEquals("Popular", home.getSupportActionBar().getTitle());
        awaitGrid(home);
        // After logout the home falls back to the Popular channel and reloads its 25 photos.
        assertEquals(25, photos(home).size());

        // the personal channel anna left shows dan's likes once he logs in from it
        tapMenu(home, "mylikes");
        // Tapping a personal channel while anonymous opens the login dialog, so dan logs in from
        // it. The await then needs a non-empty grid in which every photo lists dan among its
        // likers.
        logIn(home, "dan");
        await(() -> !photos(home).isEmpty() && photos(home).stream().allMatch(p -> p.getLikes().getLikesUserList().stream()
                .anyMatch(u -> u.getUserName().equals("dan"))));
    }

    /** Taps the row of a setting (by its key) on the settings screen. */
    static void tapSetting(SettingActivity settings, String key) {
        // Each adapter item is a Preference, so rows are matched by key; the first match is
        // clicked and idling runs its handler.
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (key.equals(((Preference) list.getAdapter().getItem(p)).getKey())) {
                list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no setting " + key);
    }

    @Test
    public void loggingOutInSettingsLogsTheHomeOut() throws Exception {
        // no login-screen (private API) session: the row asks for the home's own
        new LoggedInScreensTest().freshAccounts();
        // freshAccounts clears the second client's singletons and sets them up again on this
        // test's application, so the settings row finds no session of its own.
        HomeActivity home = start();
        clickMenuItem(home, R.id.menu_settings);
        // The settings screen is built from the intent the home started for a result, as Android
        // would launch it.
        tapSetting(Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get(), "logout");
        // With the home anonymous as well, the logout row shows only a toast.
        assertEquals("You are not logged in", ShadowToast.getTextOfLatestToast());
        tapMenu(home, "");
        logIn(home, "cara");

        clickMenuItem(home, R.id.menu_settings);
        Intent open = shadowOf(home).getNextStartedActivityForResult().intent;
        // The new activity gets a copy, while open stays as the request the home started for a
        // result, which receiveResult has to match below.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(open)).setup().get();
        tapSetting(settings, "logout");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // more_apps sets the result extra that is checked below, and back then finishes the screen
        // with that result.
        tapSetting(settings, "more_apps");
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("com.prilanor.padgram.extra.SETTING_MOREAPPS", false));

        // The home receives the result as Android would deliver it. idleFor also moves the main
        // looper's clock 100 ms ahead, so work the home posts with a short delay runs before the
        // asserts.
        shadowOf(home).receiveResult(open, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Instagram.getSharedInstagram(home).getAnonymous());
        assertEquals("Popular", home.getSupportActionBar().getTitle());
    }

    @Test
    public void settingsShowTheFaqAndAboutAndToggleTheCollageButton() throws Exception {
        HomeActivity home = start();
        clickMenuItem(home, R.id.menu_settings);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        tapSetting(settings, "faq");
        // The FAQ dialog holds a WebView on the bundled asset, which find locates in the dialog
        // window's view tree.
        WebView faq = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/faq.html", shadowOf(faq).getLastLoadedUrl());
        tapSetting(settings, "about_us");
        TextView version = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_version);
        assertTrue(version.getText().toString().startsWith("Padgram Android"));

        // the cached preferences outlive a test's application
        ReflectionHelpers.setStaticField(Class.forName("com.prilanor.padgram.util.PreferenceStore"), "preferences", null);
        // With the cache cleared, AppSettings reads the current application's preferences, and
        // there the collage button starts shown.
        assertTrue(AppSettings.isShowCollageButton());
        assertEquals(View.VISIBLE, shown(home).getView().findViewById(R.id.iv_collage).getVisibility());
        tapSetting(settings, "show_collage_button");
        // Tapping the row flips the static flag at once, while settings is still in front.
        assertFalse(AppSettings.showCollageButton);
        // back on the home, the grid on show follows it, also after a refresh
        backTo(home, settings);
        // The change reaches the home's grid through the pause and resume in backTo, and it
        // survives refreshData reloading the grid.
        assertNotEquals(View.VISIBLE, shown(home).getView().findViewById(R.id.iv_collage).getVisibility());
        shown(home).refreshData();
        awaitGrid(home);
        assertNotEquals(View.VISIBLE, shown(home).getView().findViewById(R.id.iv_collage).getVisibility());
        // the home's next grid too
        tapMenu(home, "pets");
        awaitGrid(home);
        assertNotEquals(View.VISIBLE, shown(home).getView().findViewById(R.id.iv_collage).getVisibility());
        // turned on again, that grid shows it again
        tapSetting(settings, "show_collage_button");
        // A second tap turns the flag back on, and the next resume shows the button again on the
        // grid now in view.
        assertTrue(AppSettings.showCollageButton);
        backTo(home, settings);
        assertEquals(View.VISIBLE, shown(home).getView().findViewById(R.id.iv_collage).getVisibility());
    }

    /** Settings left with back: the home is paused while it shows and resumed after, as Android does. */
    static void backTo(HomeActivity home, SettingActivity settings) {
        // Pausing the home before back and resuming it after follows Android's order, so the
        // home's resume sees the value set while settings was in front.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        settings.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subscribedTagsAndUsersShowInTheMenuWithTheirNewPostCounts() throws Exception {
        // the profile's subscribe and the count service ask for the login screen's session
        new LoggedInScreensTest().freshAccounts();
        LoggedInScreensTest.logIn("ben");
        PadgramApplication app = (PadgramApplication) RuntimeEnvironment.getApplication();
        // the system's part when the home screen binds its count service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CountUpdateService.class),
                Robolectric.setupService(CountUpdateService.class).onBind(null));
        // The binder is registered before the home starts, so when the home binds its count
        // service it connects to this instance.
        HomeActivity home = start();
        tapMenu(home, "");
        logIn(home, "ben");

        Intent query = new Intent(home, SearchActivity.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "pets");
        // A search screen opened with ACTION_SEARCH for "pets" offers subscribe in its menu, and
        // clicking it subscribes the tag.
        shadowOf(Robolectric.buildActivity(SearchActivity.class, query).setup().get()).clickMenuItem(R.id.menu_subscribe);
        UserProfileActivity cara = Robolectric.buildActivity(UserProfileActivity.class,
                UserProfileActivity.profileIntentByName("cara")).setup().get();
        // subscribing stores the profile's detail, which comes with the bio
        await(() -> ((TextView) cara.findViewById(R.id.tv_user_bio)).getText().length() > 0);
        // The profile's subscribe is clicked only after the bio shows, so the detail it stores has
        // already loaded.
        shadowOf(cara).clickMenuItem(R.id.menu_subscribe);

        // the menu opened again has the service count both
        if (home.getSlidingMenu().isMenuShowing()) home.toggle();
        menu(home);
        // The counts live in Properties objects the app keeps under these keys. The await reads
        // them repeatedly, and the test changes them below, on the same objects.
        Properties tags = (Properties) app.getData("subscribed_tag_realtime_data");
        Properties users = (Properties) app.getData("subscribed_user_realtime_data");
        await(() -> "3".equals(tags.getProperty("pets")) && "1003:7".equals(users.getProperty("cara")));
        // Right after subscribing, both badges read 0.
        assertEquals("0", badge(home, "#pets"));
        assertEquals("0", badge(home, "@cara"));

        // the subscriptions screen lists both; after 2 new posts on #pets, viewing it resets its count
        tags.setProperty("pets", "5");
        // Raising the tag's count from 3 to 5 makes its row show 5 − 3 = 2 on a subscriptions
        // screen built afterwards; the idle lets the lists lay out.
        SubscribeActivity subs = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> tabs = subs.getSupportFragmentManager().getFragments();
        // Tab 0 holds tags and tab 1 users; both lists use the same view id, each inside its own
        // fragment.
        RecyclerView tagList = (RecyclerView) tabs.get(0).getView().findViewById(R.id.tag_recylerView);
        RecyclerView userList = (RecyclerView) tabs.get(1).getView().findViewById(R.id.tag_recylerView);
        assertEquals("#pets 2", subscription(tagList));
        assertEquals("@cara 0", subscription(userList));
        // Opening the tag starts its photo screen, and a subscriptions screen built afterwards
        // shows its count back at 0.
        tagList.getChildAt(0).performClick();
        assertEquals(TagPhotoActivity.createIntent("pets").getAction(), shadowOf(subs).getNextStartedActivity().getAction());
        subs = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#pets 0", subscription((RecyclerView) subs.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.tag_recylerView)));
        // a search for the subscribed tag offers to unsubscribe it
        shadowOf(Robolectric.buildActivity(SearchActivity.class, query).setup().get()).clickMenuItem(R.id.menu_subscribe);
        // The same menu click on a tag that is already subscribed removes it.
        assertFalse(Instagram.getSharedInstagram(home).containsSubscribedTag("pets"));
    }

    /** The only row of a subscriptions list: its name and count. */
    static String subscription(RecyclerView list) {
        // Fails unless the list has exactly one row, and reads that row's laid-out child.
        assertEquals(1, list.getAdapter().getItemCount());
        return LoggedInScreensTest.text(list.getChildAt(0), R.id.sub_title_Tv) + " "
                + LoggedInScreensTest.text(list.getChildAt(0), R.id.sub_count);
    }

    @Test
    public void theAccountChooserSwitchesBetweenTwoLoggedInUsers() throws Exception {
        HomeActivity home = start();
        tapMenu(home, "");
        logIn(home, "anna");
        // accounts, then "add another account"
        clickMenuItem(home, R.id.menu_accounts);
        // The accounts dialog's negative button starts adding another account; logIn then fills
        // the login dialog it opens.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        logIn(home, "ben");
        assertEquals("ben", Instagram.getSharedInstagram(home).getUser().getUserName());

        clickMenuItem(home, R.id.menu_accounts);
        ListView rows = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(2, rows.getAdapter().getCount());
        // The dialog's order of accounts is not assumed: anna's position is 0 if the first row is
        // hers, otherwise 1.
        int anna = "anna".equals(((com.prilanor.instagramPrivateApi.Module.entity.User) rows.getAdapter().getItem(0)).userName) ? 0 : 1;
        rows.performItemClick(rows.getAdapter().getView(anna, null, rows), anna, anna);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("anna", Instagram.getSharedInstagram(home).getUser().getUserName());
        assertEquals("Switched to anna", ShadowToast.getTextOfLatestToast());
        assertEquals("anna / Anna Berg", header(home));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        HomeActivity home = start();
        tapMenu(home, "");
        // A wrong password gets an answer without a redirect, so submitLogin returns the page
        // instead of null.
        String page = submitLogin(loginDialog(home), "dan", "wrong");

        assertTrue(page.contains("The username or password you entered is incorrect."));
        // The dialog stays up and the client stays anonymous, so a refused password changes no
        // state.
        assertTrue(loginDialog(home).isShowing());
        assertTrue(Instagram.getSharedInstagram(home).getAnonymous());
    }

    @Test
    public void aPersonalChannelWhileAnonymousAsksForLoginFirst() throws Exception {
        HomeActivity home = start();
        tapMenu(home, "mylikes");

        assertNotNull(loginDialog(home));
        // The channel switch waits for login: the title stays Popular until dan logs in, and then
        // the requested channel loads.
        assertEquals("Popular", home.getSupportActionBar().getTitle());
        logIn(home, "dan");
        awaitGrid(home);
        assertEquals("My likes", home.getSupportActionBar().getTitle());
        // then the app's official account, not yet followed, asks to be followed
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        TextView prompt = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_title);
        assertEquals("Welcome to Padgram", prompt.getText().toString());
        // OK follows it
        String follows = SharedServer.url() + "/ig1/v1/users/1004/follows?access_token=anonymous";
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> PhotoDetailFromHomeTest.get(follows).contains("\"padgram\""));
        // the seed again for the other tests
        Instagram.getSharedInstagram(home).setUserRelationship("178557991", Relationship.UNFOLLOW, null);
        await(() -> !PhotoDetailFromHomeTest.get(follows).contains("\"padgram\""));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        HomeActivity home = start();
        tapMenu(home, "");
        logIn(home, "anna");
        tapMenu(home, "myfeed");
        awaitGrid(home);
        assertEquals(20, photos(home).size());

        GridView grid = shown(home).getGridView();
        // The last position, 19, is selected. The scroll listener is then told directly that rows
        // 16 to 19 of 20 are visible, and 16 + 4 = 20 puts the last row on screen.
        grid.setSelection(19);
        shadowOf(grid).getOnScrollListener().onScroll(grid, 16, 4, 20);
        // The idle scroll state comes next, after which one more page of 5 is expected, taking the
        // grid from 20 to 25.
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> photos(home).size() == 25);
    }

    static MediaFeedData find(List<MediaFeedData> photos, String id) {
        // Linear search by id; a missing id fails the test instead of returning null.
        for (MediaFeedData photo : photos) if (photo.getId().equals(id)) return photo;
        throw new AssertionError("no photo " + id);
    }

    /**
     * Sends a request with no body and returns the status code without reading the answer; asking
     * for the code is what sends it.
     */
    static int request(String method, String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        return c.getResponseCode();
    }
}
