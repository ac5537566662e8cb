/*
 * Drives the search screen under Robolectric. A search intent for a tag opens a pager whose tag
 * grid and user grid load results from the shared server. A second intent queries the user page
 * again, and the suggestion adapter is checked for saved queries and the clear menu item.
 * HomeActivityTest helpers start the home screen and poll for conditions. The page and awaitLoaded
 * helpers find a pager fragment by class and wait until its grid has loaded.
 */
package com.prilanor.padgram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.feed.BaseGridFragment;
import com.prilanor.padgram.feed.TagFeedFragment;
import com.prilanor.padgram.feed.UserGridFragment2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pritera.Instagram;
import org.pritera.entity.users.feed.MediaFeedData;
import org.pritera.entity.users.feed.UserCareData;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.SharedServer;

/**
 * Job 11: search tags and users from the home screen's search box, on the stand-in server, with
 * the search history the box suggests.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Only the call's side effect matters here; the returned url is dropped, and it runs once per
     * class before any screen sends a request.
     */
    @BeforeClass
    public static void startServer() {
        SharedServer.url();
    }

    @Before
    public void freshClient() {
        // Nulling the client class's static instagramClient field before every test means no
        // client object from an earlier test in this JVM is reused.
        ReflectionHelpers.setStaticField(Instagram.class, "instagramClient", null);
    }

    /**
     * Returns the first attached fragment that is an instance of type, or null when none is
     * attached yet, so callers must look a page up only after the pager has created it.
     */
    static <F extends Fragment> F page(SearchActivity search, Class<F> type) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Both conditions are needed: the grid view must exist and the loader must have no page in
     * flight, or an assertion could read a half-filled list.
     */
    static void awaitLoaded(BaseGridFragment<?> grid) throws InterruptedException {
        HomeActivityTest.await(() -> grid.getGridView() != null && !grid.getLoader().isLoadingMore());
    }

    @Test
    public void aTagShowsItsPhotosAndTheUserTabTheUsersFound() throws Exception {
        HomeActivity home = HomeActivityTest.start();
        // what the home screen's search box sends (its searchable target is SearchActivity; under
        // Robolectric the system has no searchable info to send it by itself)
        Intent sent = new Intent(home, SearchActivity.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "beach");

        // setup() runs create, start and resume with this intent, so the activity reads its first
        // query from the launch intent.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, sent).setup();
        SearchActivity search = controller.get();
        // The tag page is the pager's first page, and the title shows the query with a # prefix;
        // the user page at index 1 uses @.
        assertEquals("#beach", search.getSupportActionBar().getTitle());
        TagFeedFragment tags = page(search, TagFeedFragment.class);
        awaitLoaded(tags);
        List<String> ids = new ArrayList<>();
        for (MediaFeedData photo : tags.getLoadedItems()) ids.add(photo.getId());
        // Comparing the list's toString checks both which photos the server returned for beach and
        // their order.
        assertEquals("[2007, 2011]", ids.toString());

        ViewPager pager = (ViewPager) search.findViewById(R.id.search_pager);
        // Page changes are handled through the main looper, so it is idled before the title is
        // read.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("@beach", search.getSupportActionBar().getTitle());
        // the grid takes no new query while a page is loading: the user waits for "beach" first
        awaitLoaded(page(search, UserGridFragment2.class));

        // newIntent hands the second query to the running activity instead of building a new one.
        Intent again = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "an");
        controller.newIntent(again);
        UserGridFragment2 users = page(search, UserGridFragment2.class);
        awaitLoaded(users);
        List<String> names = new ArrayList<>();
        for (UserCareData user : users.getLoadedItems()) names.add(user.getUserFeedData().getUserName());
        // Users matching "an" come back in server order; the name is read through each item's
        // nested user data.
        assertEquals("[anna, dan]", names.toString());
        GridView grid = users.getGridView();
        // The count lines fill in asynchronously, so the test polls until the first two cells have
        // text; the regex fixes the photo count at 6 and lets the follower numbers vary.
        HomeActivityTest.await(() -> counts(grid, 0).length() > 0 && counts(grid, 1).length() > 0);
        assertTrue(counts(grid, 0).matches("6 photos · \\d+ followers · \\d+ following"));

        // both queries went into the history the search box suggests; "clear" empties it
        search.suggestionsAdapter.filterByPrefix("be");
        assertEquals("beach", ((Cursor) search.suggestionsAdapter.getItem(0)).getString(0));
        // The cursor from the first filter is kept so the test can check that filtering again
        // closes the cursor it replaces.
        Cursor typed = search.suggestionsAdapter.getCursor();
        search.suggestionsAdapter.filterByPrefix("bea");
        assertTrue(typed.isClosed());
        shadowOf(search).clickMenuItem(R.id.menu_clear);
        // After clearing, even the prefix "a", which would have matched "an", returns no rows.
        search.suggestionsAdapter.filterByPrefix("a");
        assertEquals(0, search.suggestionsAdapter.getCount());
    }

    /**
     * Builds the cell at position as a fresh view (convertView null) straight from the adapter, so
     * it does not depend on the grid having laid out its children.
     */
    static String counts(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.tv_countinfo)).getText().toString();
    }
}
