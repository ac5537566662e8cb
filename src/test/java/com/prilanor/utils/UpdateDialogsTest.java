/*
 * Drives UpdateDialogs inside a Robolectric FragmentActivity to check how the force flag shapes
 * the update UI. For the "popwindow" type, the dialog is found as a DialogFragment tagged "update"
 * and its cancelability is checked. This is done for both the link variant and the downloaded-file
 * variant. For the "top" type, the check is that a snackbar text view is present.
 */
package com.prilanor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.prilanor.padgram.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A forced update can't be put aside; an optional one can. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateDialogsTest {

    /**
     * Builds a fresh activity on each call, so the tag lookup sees only this call's dialog and
     * never one left by an earlier popup.
     */
    private static DialogFragment popup(boolean force, boolean downloaded) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        if (downloaded) {
            UpdateDialogs.showDownloadedForType("/sdcard/update.apk", host, "popwindow", force, "New version");
        } else {
            UpdateDialogs.showForType(host, "popwindow", force, "http://127.0.0.1/app", "New version");
        }
        // Fragment transactions are queued. Running them now lets findFragmentByTag see the
        // dialog; without this it would return null.
        host.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("update");
    }

    @Test
    public void aForcedUpdatePopupCantBeCancelled() {
        assertFalse(popup(true, false).isCancelable());
        assertTrue(popup(false, false).isCancelable());
        assertFalse(popup(true, true).isCancelable());
        assertTrue(popup(false, true).isCancelable());
    }

    @Test
    public void aForcedUpdateBarStaysAtTheTop() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpdateDialogs.showForType(host, "top", true, "http://127.0.0.1/app", "New version");
        // Advances the main looper's clock by five seconds so the snackbar's show and any delayed
        // steps have run. The forced bar must still be in the view tree afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(host.findViewById(R.id.snackbar_text));
    }
}
