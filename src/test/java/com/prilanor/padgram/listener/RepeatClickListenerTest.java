/*
 * Checks RepeatClickListener timing on Robolectric's paused main looper: touch-down clicks at
 * once, then looper time is advanced in exact steps and the clicks are counted after each one.
 */
package com.prilanor.padgram.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The held backspace key: one click at once, the next after 1000 ms, then every 50 ms until lifted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepeatClickListenerTest {

    private int clicks;

    private static MotionEvent event(int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime; the position is 0,0 and the meta
        // state is 0.
        return MotionEvent.obtain(now, now, action, 0, 0, 0);
    }

    @Test
    public void repeatsWhileHeld() {
        View key = new View(RuntimeEnvironment.getApplication());
        // 1000 ms before the first repeat, then 50 ms between repeats.
        RepeatClickListener listener = new RepeatClickListener(1000, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks++;
            }
        });
        listener.onTouch(key, event(MotionEvent.ACTION_DOWN));
        assertEquals(1, clicks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, clicks);
        // At exactly 1000 ms the first repeat fires, so 999 ms was one millisecond short.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, clicks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100 ms at 50 ms per step adds two clicks: 2 + 2 = 4.
        assertEquals(4, clicks);
        listener.onTouch(key, event(MotionEvent.ACTION_UP));
        // After ACTION_UP no repeat fires, even over 500 ms, which would be ten steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(4, clicks);
    }
}
