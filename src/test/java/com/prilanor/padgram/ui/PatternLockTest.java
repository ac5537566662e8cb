package com.prilanor.padgram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import com.prilanor.padgram.R;
import com.prilanor.padgram.util.PatternLockStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.SharedServer;

/**
 * The pattern lock as a user sets it in the settings screen, and the lock screen it brings up when
 * the screen comes on again.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {

    @BeforeClass
    public static void startServer() {
        // the application asks the coin service for its settings when it starts
        SharedServer.url();
    }

    @Test
    public void aPatternSetInSettingsLocksTheAppOnceWhenTheScreenComesOn() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView rows = (ListView) settings.findViewById(android.R.id.list);
        for (int p = 0; p < rows.getAdapter().getCount(); p++) {
            Object row = rows.getAdapter().getItem(p);
            if (row instanceof Preference && settings.getString(R.string.setting_use_pattern_lock).equals(((Preference) row).getTitle())) {
                rows.performItemClick(rows.getAdapter().getView(p, null, rows), p, p);
            }
        }
        ShadowActivity.IntentForResult create = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.prilanor.pagdram.action_create_pattern", create.intent.getAction());
        // the pattern drawn twice on the create screen comes back with its result
        shadowOf(settings).receiveResult(create.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.prilanor.padgram.extra_pattern", "0124"));
        assertTrue(PatternLockStore.isPatternEnabled());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        int lockScreens = 0;
        for (Intent next; (next = shadowOf(settings).getNextStartedActivity()) != null; ) {
            if (UnlockPatternActivity.class.getName().equals(next.getComponent().getClassName())) lockScreens++;
        }
        assertEquals(1, lockScreens);
    }
}
