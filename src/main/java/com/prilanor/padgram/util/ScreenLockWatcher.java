/*
 * Shows the pattern unlock screen when the screen turns on, or the app switches activity, while an
 * unlock is pending. Screen-off and close-system-dialogs broadcasts recompute the pending flag
 * through PatternLockStore. Screen-on launches the unlock screen if the flag is set, and
 * onActivityChanged does the same on activity switches. unregister detaches the receiver from the
 * host activity given to the constructor.
 */
package com.prilanor.padgram.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prilanor.padgram.ui.UnlockPatternActivity;

public class ScreenLockWatcher {
    private Activity activity;
    private ScreenReceiver receiver;

    public ScreenLockWatcher(Activity activity) {
        this.activity = activity;
        receiver = new ScreenReceiver();
        activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void onActivityChanged(Activity newActivity) {
        // Skips the check when the new activity is the unlock screen itself; otherwise the screen
        // would keep relaunching itself.
        if (PatternLockStore.isUnlockNeeded() && !(newActivity instanceof UnlockPatternActivity)) {
            launchUnlock();
        }
    }

    public void unregister() {
        activity.unregisterReceiver(receiver);
    }

    protected void launchUnlock() {
        Intent intent = new Intent();
        // Started from the host activity. CLEAR_TOP clears the activities above an existing unlock
        // screen in the task instead of stacking another on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, UnlockPatternActivity.class);
        activity.startActivity(intent);
    }

    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    if (PatternLockStore.isUnlockNeeded()) {
                        launchUnlock();
                    }
                    break;
                case Intent.ACTION_SCREEN_OFF:
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    PatternLockStore.refreshUnlockFlag();
                    break;
                default:
                    break;
            }
        }
    }
}
