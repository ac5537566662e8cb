package com.prilanor.padgram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.prilanor.padgram.feed.PhotoGridFragment;
import com.prilanor.padgram.ui.HomeActivity;
import com.prilanor.padgram.ui.WelcomeActivity;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SharedServer;

/**
 * The program's start (README "Start the program"; the name keeps it out of the test run): the
 * stand-in server, the real PadgramApplication, the launcher WelcomeActivity until its logo fade
 * ends, then the screen it opens, HomeActivity, once its photo grid has loaded. Each screen is
 * printed with what it shows: texts, images (by id), and item counts of lists and grids.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @BeforeClass
    public static void startServer() {
        System.out.println("stand-in server: " + SharedServer.url());
    }

    @Test
    public void start() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print(welcome);

        // Robolectric runs the logo's fade while it shows the screen; its end opens the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("(logo fade ended: " + next.getComponent().getShortClassName() + " started, "
                + "WelcomeActivity " + (welcome.isFinishing() ? "finished" : "still open") + ")");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        GridView grid = ((PhotoGridFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame)).getGridView();
        await(grid);
        print(home);

        home.toggle();
        System.out.println("(side menu opened)");
        print(home);
    }

    /** Runs the main looper until the grid has items (answers come from loopj's threads). */
    static void await(AdapterView<?> grid) throws InterruptedException {
        for (int i = 0; i < 1000 && (grid.getAdapter() == null || grid.getAdapter().getCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(Activity activity) {
        CharSequence title = activity instanceof SherlockFragmentActivity
                ? ((SherlockFragmentActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("== " + activity.getClass().getSimpleName() + " [" + title + "]");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "\"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && id != null) {
            CharSequence description = view.getContentDescription();
            System.out.println(indent + "image " + id + (description != null ? " (" + description + ")" : ""));
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " " + id : "") + ": "
                    + ((AdapterView<?>) view).getAdapter().getCount() + " items");
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
