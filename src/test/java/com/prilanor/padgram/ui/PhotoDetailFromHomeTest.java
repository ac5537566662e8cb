/*
 * Tests that open the home grid's photo and video detail pages, with a like made while logged in
 * and another made without a login. The photo helper starts the home screen with
 * HomeActivityTest's helpers, taps a grid cell's photo view, and builds PhotoDetailActivity from
 * the intent the home screen started for a result. It then returns the pager's current
 * FeedFragment. Each test starts with a null static client and LoggedInScreensTest's fresh
 * accounts. Server state is read through the get helper, and the like test undoes its like.
 */
package com.prilanor.padgram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.extras.viewpager.PullToRefreshViewPager;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.MediaPagerAdapter;
import com.prilanor.padgram.fragment.FeedFragment;
import com.prilanor.padgram.util.AppConfig;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pritera.Instagram;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.SharedServer;

/**
 * Jobs 7 to 10 from the home screen: a photo of the grid opens in the detail pager, which shows
 * its caption and comments and likes it for the account logged in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailFromHomeTest {

    @BeforeClass
    public static void startServer() {
        // The returned address is dropped here, so only the call matters; the tests call url()
        // again later to build request addresses.
        SharedServer.url();
    }

    @Before
    public void freshClients() {
        // Nulling the static client field means no test starts with a client left by an earlier
        // test's login.
        ReflectionHelpers.setStaticField(Instagram.class, "instagramClient", null);
        new LoggedInScreensTest().freshAccounts();
    }

    @Test
    public void aPhotoOfTheHomeGridShowsItsCommentsAndIsLiked() throws Exception {
        // the detail's like is the private API's: the user has logged in on the login screen
        LoggedInScreensTest.logIn("anna");

        FeedFragment page = photo(0);

        // the caption, then the comments
        ListAdapter comments = page.getListView().getAdapter();
        StringBuilder read = new StringBuilder();
        // Row 0 is skipped; from row 1 on, each row gives author and body, and the expected text
        // shows the caption as the first row, by anna.
        for (int i = 1; i < comments.getCount(); i++) {
            View row = comments.getView(i, null, page.getListView());
            read.append(((TextView) row.findViewById(R.id.tv_comment_author)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.tv_comment_body)).getText()).append('\n');
        }
        assertEquals("anna: Sunrise over the lake #nature #lake with @ben\n" + "ben: Worth the early start!\n"
                + "dan: Beautiful light\n", read.toString());

        // the liker strip shows the photo's likers (ben, cara, dan)
        assertEquals(3, ((GridView) page.getView().findViewById(R.id.gv_liker)).getAdapter().getCount());

        // Reading the likers from the server with the anonymous token checks the like where it is
        // stored, apart from what the page shows.
        String likers = SharedServer.url() + "/ig1/v1/media/2001/likes?access_token=anonymous";
        // Asserting anna is absent before the tap makes the later wait prove the tap's effect
        // rather than leftover state.
        assertTrue(!get(likers).contains("\"anna\""));
        page.getView().findViewById(R.id.iv_like).performClick();
        HomeActivityTest.await(() -> get(likers).contains("\"anna\""));
        // The count is the three seeded likers plus anna, so 3 + 1 = 4.
        assertEquals("4", ((TextView) page.getView().findViewById(R.id.tv_like_count)).getText().toString());
        // a second tap takes it back, so the seed stays as the other tests read it
        page.getView().findViewById(R.id.iv_like).performClick();
        HomeActivityTest.await(() -> !get(likers).contains("\"anna\""));
    }

    @Test
    public void aLikeWithoutALoginOpensTheLoginPageAndChangesNothing() throws Exception {
        FeedFragment page = photo(0);
        TextView count = (TextView) page.getView().findViewById(R.id.tv_like_count);
        String before = count.getText().toString();
        page.getView().findViewById(R.id.iv_like).performClick();
        // Without a login the tap starts LoginActivity, and the count read before the tap must be
        // unchanged.
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(before, count.getText().toString());
    }

    /** The detail page of a photo of the home grid. */
    static FeedFragment photo(int position) throws InterruptedException {
        HomeActivity home = HomeActivityTest.start();
        GridView grid = HomeActivityTest.shown(home).getGridView();
        // The cell view comes straight from the adapter, so the click lands on its iv_photo
        // without any layout pass.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_photo).performClick();
        Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
        // Building the detail screen from the captured intent runs it with the same extras the
        // home screen sent.
        PhotoDetailActivity pager = Robolectric.buildActivity(PhotoDetailActivity.class, detail).setup().get();
        ViewPager pages = ((PullToRefreshViewPager) pager.findViewById(R.id.photo_detail_pager)).getRefreshableView();
        return (FeedFragment) ((MediaPagerAdapter) pages.getAdapter()).getCurrentFragment();
    }

    @Test
    public void theVideoOfTheHomeGridPlaysOnItsPageAndIsSaved() throws Exception {
        // the seed's one video is the popular grid's last post
        FeedFragment page = photo(24);
        View play = page.getView().findViewById(R.id.iv_video_play);
        assertTrue(play.isShown());
        play.performClick();
        VideoView video = (VideoView) page.getView().findViewById(R.id.vv_surface_view);
        assertEquals(SharedServer.url() + "/cdn/2025.mp4", shadowOf(video).getVideoURIString());
        // The prepared callback is fired by hand so the page goes on to show its video controls.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(page.getView().findViewById(R.id.cl_video).isShown());

        // the menu's download, past the disclaimer, saves the file
        page.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_download));
        // The negative button is the one that carries on past the disclaimer to the download.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        File saved = new File(AppConfig.videoDownloadPath);
        // The wait needs the download folder to end with exactly one file, as long as the stub
        // served for this video, so the folder must hold nothing else.
        long size = new File("stubs/server/media/2025.mp4").length();
        HomeActivityTest.await(() -> saved.list() != null && saved.list().length == 1
                && new File(saved, saved.list()[0]).length() == size);
    }

    static String get(String url) {
        try {
            // IO failures become AssertionError so lambdas passed to await can call get without
            // declaring exceptions, and a failed read fails the test.
            return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
