/*
 * Checks how a layout with a header and a content child consumes nested pre-scroll. The header
 * scrolls away by up to its 100-pixel height when the hide condition allows it, and it comes back
 * only when the inner list cannot scroll further up. setUp binds the two children by id, records
 * shown and hidden events, reads the hide condition from a field, and lays the layout out at 480
 * by 800. The scroll helper passes a vertical delta and returns how much of it the layout
 * consumed.
 */
package com.prilanor.padgram.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The profile header goes away as the list scrolls up and comes back only at the list's top. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HideHeaderLinearLayoutTest {

    private HideHeaderLinearLayout layout;
    private final List<String> events = new ArrayList<>();
    /**
     * Read by the hide condition on every call, so a test can switch it between scrolls.
     */
    private boolean canHide = true;
    /**
     * Returned by the list's canScrollVertically for both directions.
     */
    private boolean listCanScrollUp;
    private View list;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        layout = new HideHeaderLinearLayout(app);
        View header = new View(app);
        // Ids 1 and 2 are what bindViews uses to find the header and the content.
        header.setId(1);
        View content = new View(app);
        content.setId(2);
        layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.bindViews(1, 2);
        layout.setScrollListener(new HideHeaderLinearLayout.ScrollListener() {
            @Override public void onHeaderShown() { events.add("shown"); }
            @Override public void onHeaderHidden() { events.add("hidden"); }
            @Override public void onLayoutReady() { events.add("ready"); }
        }).setHideCondition(new HideHeaderLinearLayout.HideCondition() {
            @Override public boolean canHide() { return canHide; }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        // The target passed to onNestedPreScroll; its canScrollVertically ignores direction and
        // returns listCanScrollUp.
        list = new View(app) {
            @Override public boolean canScrollVertically(int direction) { return listCanScrollUp; }
        };
        assertEquals(100, layout.getHeaderHeight());
        // The content is measured at the full 800 pixels, not 700, so it still fills the screen
        // once the header has scrolled away.
        assertEquals(800, content.getMeasuredHeight());
    }

    private int scroll(int dy) {
        // consumed[1] receives the vertical part the layout took; index 0 is the horizontal part
        // and is not read.
        int[] consumed = new int[2];
        layout.onNestedPreScroll(list, 0, dy, consumed);
        return consumed[1];
    }

    @Test
    public void headerHidesUpToItsHeightAndReturnsAtTheListTop() {
        canHide = false;
        // With hiding refused nothing is consumed. Once it is allowed, the first 60 are taken in
        // full, only 40 of the next 60 fit (60 + 40 = 100), and nothing is taken after that.
        assertEquals(0, scroll(60));
        canHide = true;
        assertEquals(60, scroll(60));
        assertEquals(40, scroll(60));
        assertEquals(0, scroll(60));
        assertEquals(100, layout.getScrollY());
        // hidden fires once, when scrollY reaches the header height.
        assertEquals("[hidden]", events.toString());

        listCanScrollUp = true;
        // While the list can still scroll up, the pull of -30 is left to the list. At its top the
        // layout takes -30 (scrollY 100 to 70), then only -70 of -90, because scrollY stops at 0.
        assertEquals(0, scroll(-30));
        listCanScrollUp = false;
        assertEquals(-30, scroll(-30));
        assertEquals(-70, scroll(-90));
        assertEquals(0, layout.getScrollY());
        assertEquals("[hidden, shown]", events.toString());
    }
}
