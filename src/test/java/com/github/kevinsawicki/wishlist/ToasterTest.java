/*
 * Robolectric tests checking that Toaster's long and short toasts record their text, and that a
 * null activity shows nothing.
 */
package com.github.kevinsawicki.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Unit test of {@link Toaster}
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToasterTest {

    /**
     * Reset toasts before each test
     */
    @Before
    public void setup() {
        // Clears the shadow's record, so each test sees only the toasts it shows itself.
        ShadowToast.reset();
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Toasts display text
     */
    @Test
    public void toastText() {
        Toaster.showLong(Robolectric.buildActivity(Activity.class).get(), "toast1");
        // The shadow reports the text of the most recent toast only, so each check follows its own
        // call.
        assertEquals("toast1", ShadowToast.getTextOfLatestToast());
        Toaster.showShort(Robolectric.buildActivity(Activity.class).get(), "toast2");
        assertEquals("toast2", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Don't show toasts if no activity
     */
    @Test
    public void noActivity() {
        Toaster.showLong(null, "toast");
        // With no activity no toast is recorded; each variant is checked separately.
        assertNull(ShadowToast.getLatestToast());

        Toaster.showShort(null, "toast");
        assertNull(ShadowToast.getLatestToast());
    }
}
