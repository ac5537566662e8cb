/*
 * Follows a hashtag from subscription to removal across two screens. A logged-in user subscribes
 * to pets from the search screen, and the home sliding menu then lists #pets. Tapping that row
 * starts TagPhotoActivity, whose tag grid loads from the shared server, and the same menu item
 * there unsubscribes. The order matters because the home menu and the client's subscribed-tag set
 * are read by both screens.
 */
package com.prilanor.padgram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.feed.TagFeedFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pritera.Instagram;
import org.pritera.entity.users.feed.MediaFeedData;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.SharedServer;

/**
 * Job 12: subscribe to a hashtag from its search, open its feed from the home menu, unsubscribe
 * there.
 */
@RunWith(RobolectricTestRunner.class)
public class TagPhotoActivityTest {

    @BeforeClass
    public static void startServer() {
        SharedServer.url();
    }

    @Before
    public void freshClient() {
        ReflectionHelpers.setStaticField(Instagram.class, "instagramClient", null);
    }

    /**
     * Compares each adapter item with equals, so a row counts only when the adapter holds exactly
     * that string, such as "#pets".
     */
    static boolean inMenu(HomeActivity home, String row) {
        ListView list = HomeActivityTest.menu(home);
        for (int p = 0; p < list.getAdapter().getCount(); p++) if (row.equals(list.getAdapter().getItem(p))) return true;
        return false;
    }

    @Test
    public void aSubscribedTagOpensFromTheMenuAndCanBeUnsubscribed() throws Exception {
        HomeActivity home = HomeActivityTest.start();
        HomeActivityTest.tapMenu(home, "");
        HomeActivityTest.logIn(home, "ben");

        Intent query = new Intent(home, SearchActivity.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "pets");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, query).setup().get();
        // The same menu id subscribes here and, on the tag screen further down, unsubscribes.
        shadowOf(search).clickMenuItem(R.id.menu_subscribe);
        assertEquals("Subscribed", ShadowToast.getTextOfLatestToast());
        // Finishing the search screen leaves the home screen as the one the test works with next.
        search.finish();

        // back home, the menu opened again lists the tag
        if (home.getSlidingMenu().isMenuShowing()) home.toggle();
        HomeActivityTest.tapMenu(home, "#pets");
        // Robolectric does not launch the started activity; the recorded intent is taken and
        // replayed into a built TagPhotoActivity.
        Intent open = shadowOf(home).getNextStartedActivity();
        TagPhotoActivity tag = Robolectric.buildActivity(TagPhotoActivity.class, open).setup().get();
        assertEquals("#pets", tag.getSupportActionBar().getTitle());
        TagFeedFragment grid = null;
        for (Fragment f : tag.getSupportFragmentManager().getFragments()) if (f instanceof TagFeedFragment) grid = (TagFeedFragment) f;
        // feed is an effectively final copy of grid, so the polling lambda can capture it; grid is
        // reassigned in the loop and cannot be.
        TagFeedFragment feed = grid;
        HomeActivityTest.await(() -> feed.getGridView() != null && !feed.getLoader().isLoadingMore());
        List<String> ids = new ArrayList<>();
        for (MediaFeedData photo : feed.getLoadedItems()) ids.add(photo.getId());
        // The pets tag yields these three photos in server order.
        assertEquals("[2004, 2005, 2006]", ids.toString());

        shadowOf(tag).clickMenuItem(R.id.menu_subscribe);
        assertEquals("Unsubscribed", ShadowToast.getTextOfLatestToast());
        // Checks the client's stored tag set as well as the toast, through the client shared for
        // the tag screen's context.
        assertFalse(Instagram.getSharedInstagram(tag).containsSubscribedTag("pets"));
        if (home.getSlidingMenu().isMenuShowing()) home.toggle();
        // With the tag removed, the menu no longer lists "#pets".
        assertFalse(inMenu(home, "#pets"));
    }
}
