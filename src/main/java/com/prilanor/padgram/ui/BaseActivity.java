/*
 * Common base for the app's screens. On creation it may turn on hardware acceleration, starts a
 * screen lock watcher, adds itself to a shared activity stack and registers as a push-coin
 * listener; onDestroy undoes those three registrations. Each resume retries the purchase tasks
 * kept in the task record store, sends a REFRESH_COIN local broadcast when one succeeds, and drops
 * each task from the store whether it succeeds or fails. Push-coin messages are parsed and shown
 * as a success alert only while the activity is visible and not finishing.
 */
package com.prilanor.padgram.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.prilanor.padgram.R;
import com.prilanor.padgram.util.ActivityStack;
import com.prilanor.padgram.util.ScreenLockWatcher;
import com.prilanor.padgram.util.helpers.AlertUtils;
import com.tornedex.getxapi.TaskRecordStore;
import com.tornedex.getxapi.models.GxTask;
import com.tornedex.getxuicomponent.broadcastReceiver.GetXParsePushBroadcastReceiver;
import com.tornedex.getxuicomponent.helper.PurchaseHelper;
import com.tornedex.getxuicomponent.helper.UserManager;
import com.tornedex.getxuicomponent.push.PushDataParser;

import java.util.ArrayList;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity implements GetXParsePushBroadcastReceiver.PushCoinListener {
    private ScreenLockWatcher mHelper;
    /**
     * True from onResume until onStop; it keeps the push-coin alert off a screen that is no longer
     * visible.
     */
    private boolean isShowing;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("aaa", this.getClass().getSimpleName());

        // The flag is set only on API 11 and above, and only when the lower-cased brand contains
        // neither of the two names checked. Locale.US keeps the lower-casing independent of the
        // device language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                !Build.BRAND.toLowerCase(Locale.US).contains("motorola") &&
                !Build.BRAND.toLowerCase(Locale.US).contains("zte")) {
            // enable hardware acceleration
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // setup screen unlock/lock watcher
        mHelper = new ScreenLockWatcher(this);

        // push to app activity stack
        ActivityStack.push(this);
        // register the push coin listener
        GetXParsePushBroadcastReceiver.addListener(this);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mHelper is created in onCreate, so this relies on onCreate having run. The stack and
        // listener removals mirror the registrations made there.
        mHelper.unregister();
        ActivityStack.remove(this);
        GetXParsePushBroadcastReceiver.removeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
    }

    @Override
    protected void onResume() {
        // The watcher is told about this activity before the superclass resume runs.
        mHelper.onActivityChanged(this);
        isShowing = true;
        super.onResume();
        // try to complete any pending tasks
        ArrayList<GxTask> tasks = TaskRecordStore.getInstance(this).listTasks();
        // Each stored task starts its own completion call. Tasks are removed only inside the
        // callbacks, keyed by the app package name, and both success and failure remove the task,
        // so a finished task is not retried on a later resume.
        if (tasks != null && !tasks.isEmpty()) {
            for (final GxTask task : tasks) {
                PurchaseHelper.completeTask(this, task, UserManager.getInstance(this).getCurrentUser(),
                        new PurchaseHelper.PurchaseCallback() {
                            @Override
                            public void onSuccess(String responseJson) {
                                // notify listeners to update user coin balance
                                LocalBroadcastManager.getInstance(BaseActivity.this)
                                        .sendBroadcast(new Intent("REFRESH_COIN"));
                                // remove current task from task store
                                TaskRecordStore.getInstance(BaseActivity.this).removeTask(task.appPackageName);
                            }

                            @Override
                            public void onFailure(String error) {
                                // remove current task from task store
                                TaskRecordStore.getInstance(BaseActivity.this).removeTask(task.appPackageName);
                            }
                        });
            }
        }
    }

    @Override
    public void onPushCoinReceive(String json) {
        // A finishing activity skips parsing. A null parse result or a hidden screen means nothing
        // is shown.
        if (!isFinishing()) {
            PushDataParser.ParsedPushData data = PushDataParser.parse(json);
            if (data != null && isShowing) {
                AlertUtils.showSuccess(BaseActivity.this, getString(R.string.title_succe), data.message, getString(R.string.ok));
            }
        }
    }
}
