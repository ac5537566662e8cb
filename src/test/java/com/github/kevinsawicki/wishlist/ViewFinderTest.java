package com.github.kevinsawicki.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Unit test of {@link ViewFinder}
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewFinderTest {

    /**
     * Register on check listener
     */
    @Test
    public void onCheckListener() {
        // Setup a view and a finder to find it
        CheckBox checkView = new CheckBox(Robolectric.buildActivity(Activity.class).get());
        checkView.setId(android.R.id.button1);
        // The finder is rooted at the check box itself, so the id lookup must match the root view.
        ViewFinder finder = new ViewFinder(checkView);

        // Add a check listener for the check view
        final AtomicBoolean clicked = new AtomicBoolean(false);
        finder.onCheck(android.R.id.button1,
                new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        clicked.set(true);
                    }
                });

        // Assert check listener called when check view clicked
        checkView.performClick();
        assertTrue(clicked.get());
    }

    /**
     * Register on check Runnable
     */
    @Test
    public void onCheckRunnable() {
        // Setup a view and a finder to find it
        CheckBox checkView = new CheckBox(Robolectric.buildActivity(Activity.class).get());
        checkView.setId(android.R.id.button1);
        ViewFinder finder = new ViewFinder(checkView);

        // Add a check listener for the check view
        final AtomicBoolean checked = new AtomicBoolean(false);
        finder.onCheck(android.R.id.button1, new Runnable() {

            public void run() {
                checked.set(true);
            }
        });

        // Assert check listener called when check view clicked
        checkView.performClick();
        assertTrue(checked.get());
    }

    /**
     * Register on check Runnable for multiple views
     */
    @Test
    public void onCheckRunnableWithMultipleIds() {
        // Setup a parent view with two children
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The parent holds both boxes so one finder can reach either id.
        FrameLayout parent = new FrameLayout(activity);
        CheckBox checkView = new CheckBox(activity);
        checkView.setId(android.R.id.button1);
        parent.addView(checkView);
        CheckBox checkView2 = new CheckBox(activity);
        checkView2.setId(android.R.id.button2);
        parent.addView(checkView2);
        ViewFinder finder = new ViewFinder(parent);

        // Add a check listener for both children
        final AtomicInteger count = new AtomicInteger(0);
        // Here the Runnable comes first and the ids follow it.
        finder.onCheck(new Runnable() {

            public void run() {
                count.incrementAndGet();
            }
        }, android.R.id.button1, android.R.id.button2);

        // Assert check listener called when first view clicked
        checkView.performClick();
        // The count goes up once per click, which shows that one Runnable is registered on both
        // views.
        assertEquals(1, count.get());

        // Assert check listener called when second view clicked
        checkView2.performClick();
        assertEquals(2, count.get());
    }
}
