package com.github.kevinsawicki.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.xtremelabs.robolectric.RobolectricTestRunner;
import com.xtremelabs.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Unit test of {@link Toaster}
 */
@RunWith(RobolectricTestRunner.class)
public class ToasterTest {

    /**
     * Reset toasts before each test
     */
    @Before
    public void setup() {
        // Clears toasts left by earlier tests, so each test sees only its own toasts.
        ShadowToast.reset();
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * Toasts display text
     */
    @Test
    public void toastText() {
        Toaster.showLong(new Activity(), "toast1");
        assertEquals("toast1", ShadowToast.getTextOfLatestToast());
        // The latest toast is checked after each call, so both durations are covered separately.
        Toaster.showShort(new Activity(), "toast2");
        assertEquals("toast2", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Don't show toasts if no activity
     */
    @Test
    public void noActivity() {
        // With a null activity, neither duration may show a toast.
        Toaster.showLong(null, "toast");
        assertNull(ShadowToast.getLatestToast());

        Toaster.showShort(null, "toast");
        assertNull(ShadowToast.getLatestToast());
    }
}
