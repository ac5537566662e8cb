package com.prilanor.padgram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.viewpager.PullToRefreshViewPager;
import com.prilanor.padgram.R;
import com.prilanor.padgram.adapter.MediaPagerAdapter;
import com.prilanor.padgram.fragment.FeedFragment;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pritera.Instagram;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        SharedServer.url();
    }

    @Before
    public void freshClients() {
        ReflectionHelpers.setStaticField(Instagram.class, "instagramClient", null);
        new LoggedInScreensTest().freshAccounts();
    }

    @Test
    public void aPhotoOfTheHomeGridShowsItsCommentsAndIsLiked() throws Exception {
        // the detail's like is the private API's: the user has logged in on the login screen
        LoggedInScreensTest.logIn("anna");

        HomeActivity home = HomeActivityTest.start();
        GridView grid = HomeActivityTest.shown(home).getGridView();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_photo).performClick();
        Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
        PhotoDetailActivity pager = Robolectric.buildActivity(PhotoDetailActivity.class, detail).setup().get();
        ViewPager pages = ((PullToRefreshViewPager) pager.findViewById(R.id.photo_detail_pager)).getRefreshableView();
        FeedFragment page = (FeedFragment) ((MediaPagerAdapter) pages.getAdapter()).getCurrentFragment();

        // the caption, then the comments
        ListAdapter comments = page.getListView().getAdapter();
        StringBuilder read = new StringBuilder();
        for (int i = 1; i < comments.getCount(); i++) {
            View row = comments.getView(i, null, page.getListView());
            read.append(((TextView) row.findViewById(R.id.tv_comment_author)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.tv_comment_body)).getText()).append('\n');
        }
        assertEquals("anna: Sunrise over the lake #nature #lake with @ben\n" + "ben: Worth the early start!\n"
                + "dan: Beautiful light\n", read.toString());

        // the liker strip shows the photo's likers (ben, cara, dan)
        assertEquals(3, ((GridView) page.getView().findViewById(R.id.gv_liker)).getAdapter().getCount());

        String likers = SharedServer.url() + "/ig1/v1/media/2001/likes?access_token=anonymous";
        assertTrue(!get(likers).contains("\"anna\""));
        page.getView().findViewById(R.id.iv_like).performClick();
        HomeActivityTest.await(() -> get(likers).contains("\"anna\""));
        assertEquals("4", ((TextView) page.getView().findViewById(R.id.tv_like_count)).getText().toString());
    }

    static String get(String url) {
        try {
            return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
